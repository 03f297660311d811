package com.evvarel.meiya.ui.base;

import android.app.Activity;

import com.evvarel.meiya.view.TitleBar;

/**
 * The title bar's taps on a BaseFragment: the left one goes back in the fragment's activity.
 */
class BaseFragmentTitleListener extends TitleBar.OnClickTitleBarListener {
    private final BaseFragment mFragment;

    BaseFragmentTitleListener(BaseFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLeftClick() {
        Activity activity = mFragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
