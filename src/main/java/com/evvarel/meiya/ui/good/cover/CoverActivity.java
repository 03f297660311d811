/*
 * Square image selector that pushes a goods-info edit fragment after a picture is chosen, passing
 * it arguments from an overridable bundle builder. The good info from the launching intent is
 * forwarded unchanged, and the reselect flag decides whether the fragment is asked for a result.
 */
package com.evvarel.meiya.ui.good.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.meiya.common.m.GoodInfo;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivity;

/**
 * CoverActivity继承SquareImageSelectorActivity，作为选择封面的界面。
 * 至于商品信息的编辑则与封面选择同步，即在选择好封面图后启动{@link GoodInfoEditFragment}
 */

public class CoverActivity extends SquareImageSelectorActivity {
  public static final String EXTRA_RESELECT_COVER = "reselect_cover";
  public static final String EXTRA_GOOD_INFO = "good_info";
  private GoodInfo mGoodInfo;

  /**
   * The reselect flag makes setFragmentBundle add get_result, and goodInfo is handed on to the
   * fragment.
   */
  public static void startByReselectCover(Activity activity, int requestCode, GoodInfo goodInfo) {
    Intent intent = new Intent(activity, CoverActivity.class);
    intent.putExtra(EXTRA_RESELECT_COVER, true);
    intent.putExtra(EXTRA_GOOD_INFO, goodInfo);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Null when the intent carries no good info, as with startByAddNoCover in the subclass; the
    // null is then put in the bundle as is.
    mGoodInfo = (GoodInfo) getIntent().getSerializableExtra(EXTRA_GOOD_INFO);
  }

  @Override
  protected void onImageSelected(String filePath) {
    // 选择图片后启动商品信息编辑界面
    GoodInfoEditFragment fragment = new GoodInfoEditFragment();

    Bundle bundle = setFragmentBundle(filePath);

    fragment.setResultCallback(this);
    fragment.setArguments(bundle);
    getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
        .add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
  }

  protected Bundle setFragmentBundle(String filePath){
    Bundle bundle = new Bundle();
    bundle.putString("image", filePath);
    bundle.putSerializable("good_info", mGoodInfo);
    // get_result is only put when reselecting; otherwise the key is absent, not false.
    if(getIntent() != null && getIntent().getBooleanExtra(EXTRA_RESELECT_COVER, false)){
      bundle.putBoolean("get_result", true);
    }
    bundle.putBoolean("is_cover", true);
    return bundle;
  }
}
