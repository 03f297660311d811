/*
 * Click listener that ends the splash at once through the fragment's finish(), whatever stage the
 * splash is in.
 */
package com.evvarel.meiya.ui.welcome;

import android.view.View;

/**
 * Skip ends the splash at once.
 */
class SkipClickListener implements View.OnClickListener {
    private final WelcomeFragment mFragment;

    SkipClickListener(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.finish();
    }
}
