/*
 * Reads the crop result back from an Intent by looking up the extra that SquareCropFragment fills
 * with the saved file path.
 */
package cn.talrolor.meiya.image.crop;

import android.app.Activity;
import android.content.Intent;

public class SquareCrop {
    protected Activity activity;

    public SquareCrop(Activity activity) {
        super();
        this.activity = activity;
    }

    public String getSavePath(Intent intent) {
        return intent.getStringExtra(SquareCropFragment.EXTRA_SAVE_PATH);
    }
}
