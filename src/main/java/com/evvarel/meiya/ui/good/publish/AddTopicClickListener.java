package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import com.evvarel.meiya.ui.good.topic.TopicSelectWebFragment;

/**
 * "+ add topic" opens the topic selector; its answer (request 10017, extra "topic") is added by
 * GoodPublishActivity.onActivityResult.
 */
class AddTopicClickListener implements View.OnClickListener {
    static final int REQUEST_CODE_SELECT_TOPIC = 10017;

    private final GoodPublishTopicHelper mHelper;

    AddTopicClickListener(GoodPublishTopicHelper helper) {
        mHelper = helper;
    }

    @Override
    public void onClick(View v) {
        mHelper.dismissPopup();
        TopicSelectWebFragment.startAsActivityForResult(mHelper.activity, REQUEST_CODE_SELECT_TOPIC);
    }
}
