package com.evvarel.meiya.ui.good.topic;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The topic picker's title bar: back and "完成" both close the picker; a topic is only answered
 * when the page adds one (AddGoodTopicHandler).
 */
class TopicSelectTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final TopicSelectWebFragment mFragment;

    TopicSelectTitleBarListener(TopicSelectWebFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClickBarLeft() {
        close();
    }

    @Override
    public void onRightButtonClick() {
        close();
    }

    private void close() {
        if (mFragment.getActivity() != null) {
            mFragment.getActivity().finish();
        }
    }
}
