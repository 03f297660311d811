/*
 * Puts a reloaded topic on the page through TopicLoadContinuation.showTopic and leaves the goods
 * adapter as it is.
 */
package com.evvarel.meiya.ui.good.topicables;

import com.evvarel.meiya.model.Topic;

import bolts.Continuation;
import bolts.Task;

/**
 * The reloaded topic replaces the shown one (title and header).
 */
class TopicRefreshContinuation implements Continuation<Topic, Object> {
    private final TopicablesActivity mActivity;

    TopicRefreshContinuation(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public Object then(Task<Topic> task) throws Exception {
        // A failed or empty reload, or a finishing page, is dropped without a toast.
        if (task.getResult() != null && !mActivity.isFinishing()) {
            TopicLoadContinuation.showTopic(mActivity, task.getResult());
        }
        return null;
    }
}
