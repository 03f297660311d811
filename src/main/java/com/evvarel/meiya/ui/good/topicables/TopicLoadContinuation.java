package com.evvarel.meiya.ui.good.topicables;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.good.topicables.header.TopicHeader;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The topic has loaded: its name becomes the title, its header is shown and its goods list is
 * bound. A failed load is told in a toast.
 */
class TopicLoadContinuation implements Continuation<Topic, Object> {
    private final TopicablesActivity mActivity;

    TopicLoadContinuation(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public Object then(Task<Topic> task) throws Exception {
        if (mActivity.isFinishing()) {
            return null;
        }
        if (task.isFaulted() || task.getResult() == null) {
            ToastUtils.show(task.getError() == null ? null : task.getError().getMessage());
            return null;
        }
        showTopic(mActivity, task.getResult());
        mActivity.createAdapter();
        return null;
    }

    /** Shows the topic on its page: the title, and the header at the top of the goods list. */
    static void showTopic(TopicablesActivity activity, Topic topic) {
        activity.mTopic = topic;
        activity.getBaseTitleBar().setTitleText(topic.name);
        if (activity.mBaseTopicHeader == null) {
            activity.mBaseTopicHeader = new TopicHeader(activity.myRvTopicsable.getHeaderView());
        }
        activity.mBaseTopicHeader.bindTopic(topic);
    }
}
