package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The text page's title bar: back leaves as it is, the right button keeps the text and goes back
 * to the publish page.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final GoodPublishContentInputActivity mActivity;

    TitleBarClickListener(GoodPublishContentInputActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickBarLeft() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        mActivity.saveInputAndFinsh();
    }
}
