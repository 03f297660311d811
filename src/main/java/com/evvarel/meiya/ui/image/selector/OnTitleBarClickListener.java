package com.evvarel.meiya.ui.image.selector;

import android.app.Activity;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The picker's title bar: left closes the picker, the title opens the album list under it, right
 * returns the selected pictures.
 */
class OnTitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final ImageSelectorFragment mFragment;

    OnTitleBarClickListener(ImageSelectorFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLeftClick() {
        mFragment.invokeOnResultCallback(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onMiddleClick() {
        mFragment.showBucketListWindow(mFragment.getBaseTitleBar());
    }

    @Override
    public void onRightClick() {
        if (mFragment.mImagesAdapter.getSelectedImagesCount() > 0) {
            mFragment.returnSelectedImages();
        }
    }
}
