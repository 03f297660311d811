package com.evvarel.meiya.ui.trial;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The trial's title bar: left goes back, right ("more") opens the share sheet.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final TrialsActivity mActivity;

    TitleBarClickListener(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightClick() {
        mActivity.showShare();
    }
}
