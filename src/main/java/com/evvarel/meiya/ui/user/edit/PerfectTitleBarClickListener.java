package com.evvarel.meiya.ui.user.edit;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The "complete your info" title bar: right ("skip") leaves the info as it is.
 */
class PerfectTitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final PerfectAccountInfoActivity mActivity;

    PerfectTitleBarClickListener(PerfectAccountInfoActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onRightClick() {
        mActivity.hideKeyboard();
        mActivity.finish();
    }
}
