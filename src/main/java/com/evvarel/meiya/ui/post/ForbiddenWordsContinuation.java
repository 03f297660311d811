/*
 * Runs after the forbidden-words check completes. It closes the progress dialog, then either
 * publishes or shows why publishing was refused.
 */
package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/** The forbidden-words answer: a clean text is published, anything else stays on screen. */
class ForbiddenWordsContinuation implements Continuation<Boolean, Object> {
    private final PublishPostActivity activity;

    ForbiddenWordsContinuation(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<Boolean> task) throws Exception {
        activity.hideProgressDialog();
        // A failed or cancelled check is reported as a network problem, and nothing is published.
        if (task.isFaulted() || task.isCancelled()) {
            ToastUtils.show("发布失败，请检查网络");
        } else if (Boolean.TRUE.equals(task.getResult())) {
            ToastUtils.show("发布失败，内容含有敏感字符");
        } else {
            activity.publish();
        }
        return null;
    }
}
