package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The typed place's forbidden-word check: a clean place is answered; a forbidden one, or a failed
 * check, stays on the screen with a toast.
 */
class ForbiddenWordsCallback implements Continuation<Boolean, Object> {
    private final GoodPlaceActivity mActivity;

    ForbiddenWordsCallback(GoodPlaceActivity activity) {
        mActivity = activity;
    }

    @Override
    public Object then(Task<Boolean> task) throws Exception {
        mActivity.hideProgressDialog();
        if (task.isFaulted()) {
            ToastUtils.show(task.getError().getMessage());
        } else if (Boolean.TRUE.equals(task.getResult())) {
            ToastUtils.show("地点内有敏感字符");
        } else {
            mActivity.backWithResult();
        }
        return null;
    }
}
