package com.evvarel.meiya.ui.good.topic;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The picked topic's forbidden-word check: a clean topic goes back to the caller (RESULT_OK with
 * the intent) and the picker closes; a forbidden one, or a failed check, stays on the picker with a
 * toast.
 */
class ForbiddenWordsContinuation implements Continuation<Boolean, Object> {
    private final TopicSelectWebFragment mFragment;
    private final Intent mIntent;

    ForbiddenWordsContinuation(TopicSelectWebFragment fragment, Intent intent) {
        mFragment = fragment;
        mIntent = intent;
    }

    @Override
    public Object then(Task<Boolean> task) throws Exception {
        mFragment.hideProgressDialog();
        Activity activity = mFragment.getActivity();
        if (activity == null) {
            return null;
        }
        if (task.isFaulted()) {
            ToastUtils.show(task.getError().getMessage());
        } else if (Boolean.TRUE.equals(task.getResult())) {
            ToastUtils.show("话题内有敏感字符");
        } else {
            activity.setResult(Activity.RESULT_OK, mIntent);
            activity.finish();
        }
        return null;
    }
}
