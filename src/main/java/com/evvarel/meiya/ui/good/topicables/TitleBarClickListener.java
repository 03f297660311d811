package com.evvarel.meiya.ui.good.topicables;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The topic page's title bar: left goes back, the right "more" button shares the topic.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final TopicablesActivity mActivity;

    TitleBarClickListener(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickBarLeft() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        if (mActivity.mTopic != null) {
            mActivity.showShare();
        }
    }
}
