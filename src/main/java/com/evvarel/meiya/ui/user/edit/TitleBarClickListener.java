/*
 * Routes the account info title bar's left tap to the activity's own back handling, so it acts as
 * the system back key does there.
 */
package com.evvarel.meiya.ui.user.edit;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The account info title bar: left goes back.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final AccountInfoEditActivity mActivity;

    TitleBarClickListener(AccountInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onLeftClick() {
        mActivity.onBackPressed();
    }
}
