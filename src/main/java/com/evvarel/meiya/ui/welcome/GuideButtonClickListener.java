package com.evvarel.meiya.ui.welcome;

/**
 * The button on the guide's last page ends the splash.
 */
class GuideButtonClickListener implements GuideViewFragment.OnButtonClickListener {
    private final WelcomeFragment mFragment;

    GuideButtonClickListener(WelcomeFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick() {
        mFragment.finish();
    }
}
