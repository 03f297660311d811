package com.evvarel.meiya.ui.welcome;

import android.view.View;

/**
 * A tap on the start image opens the page it advertises.
 */
class ImageClickListener implements View.OnClickListener {
    private final WelcomeFragment mFragment;

    ImageClickListener(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mFragment.isImageLoaded && mFragment.mConfiguration != null) {
            mFragment.openActivityPage();
        }
    }
}
