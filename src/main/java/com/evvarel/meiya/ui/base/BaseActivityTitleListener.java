package com.evvarel.meiya.ui.base;

import com.evvarel.meiya.view.TitleBar;

/**
 * The title bar's taps on a BaseActivity: the left one goes back.
 */
class BaseActivityTitleListener extends TitleBar.OnClickTitleBarListener {
    private final BaseActivity mActivity;

    BaseActivityTitleListener(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }
}
