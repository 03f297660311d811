package com.evvarel.meiya.ui.good.topicables;

import android.view.View;

import com.evvarel.meiya.ui.good.GoodPublishDialog;

/**
 * "Add" on a topic page starts publishing a good into this topic (signing in first when needed);
 * the publish page then offers the topic among the chosen ones.
 */
class AddTopicClickListener implements View.OnClickListener {
    private final TopicablesActivity mActivity;

    AddTopicClickListener(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (mActivity.mTopic == null) {
            return;
        }
        PublishStateManager.getInstance().startPublish(mActivity.mTopic.name, null);
        new GoodPublishDialog(mActivity).show();
    }
}
