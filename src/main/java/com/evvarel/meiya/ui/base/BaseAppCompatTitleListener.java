package com.evvarel.meiya.ui.base;

import com.evvarel.meiya.view.TitleBar;

/**
 * The title bar's taps on a BaseAppCompatActivity: the left one goes back.
 */
class BaseAppCompatTitleListener extends TitleBar.OnClickTitleBarListener {
    private final BaseAppCompatActivity mActivity;

    BaseAppCompatTitleListener(BaseAppCompatActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }
}
