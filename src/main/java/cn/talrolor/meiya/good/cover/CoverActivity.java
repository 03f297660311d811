/*
 * Image picker for a good's cover. Once a square image is chosen, it slides GoodInfoEditFragment
 * in over the screen to tag that image. When started through startByReselectCover, the fragment
 * gets ARG_GET_RESULT. With it, the tagged info returns to the caller instead of going on to
 * publishing.
 */
package cn.talrolor.meiya.good.cover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.meiya.image.square.SquareImageSelectorActivity;

import in.syvatia.widget.R;

public class CoverActivity extends SquareImageSelectorActivity {
    public static final String EXTRA_RESELECT_COVER = "reselect_cover";

    /**
     * Starts the selector so that the edited good info is handed back as a result
     * instead of opening the publish page.
     */
    public static void startByReselectCover(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CoverActivity.class);
        intent.putExtra(EXTRA_RESELECT_COVER, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public CoverActivity() {
    }

    @Override
    protected void onImageSelected(String imagePath) {
        // The picker stays beneath the editor, and the editor is put on the back stack, so
        // pressing back returns to picking.
        GoodInfoEditFragment fragment = new GoodInfoEditFragment();

        Bundle args = new Bundle();
        args.putString(GoodInfoEditFragment.ARG_IMAGE, imagePath);
        if (getIntent() != null) {
            boolean reselectCover = getIntent().getBooleanExtra(EXTRA_RESELECT_COVER, false);

            if (reselectCover) {
                args.putBoolean(GoodInfoEditFragment.ARG_GET_RESULT, true);
            }
        }

        // This activity receives the fragment's result callback. On the reselect path, that is how
        // the edited info reaches this activity.
        fragment.setResultCallback(this);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the fragment be added even after state is saved. If the
        // activity is then restored, this transaction can be lost.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                .add(android.R.id.content, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
