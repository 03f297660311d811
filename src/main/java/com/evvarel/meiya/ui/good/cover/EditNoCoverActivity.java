/*
 * Cover selector variant started without extras, whose fragment bundle always requests a result,
 * marks the image as not a cover and leaves out good info.
 */
package com.evvarel.meiya.ui.good.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class EditNoCoverActivity extends CoverActivity {

  public static void startByAddNoCover(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, EditNoCoverActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected Bundle setFragmentBundle(String filePath) {
    // Built from scratch, so the parent's good_info key is never set.
    Bundle bundle = new Bundle();
    bundle.putString("image", filePath);
    bundle.putBoolean("get_result", true);
    bundle.putBoolean("is_cover", false);
    return bundle;
  }
}
