package com.evvarel.meiya.ui.good.edit;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The picked brand's forbidden-word check: a clean choice goes back to the caller (RESULT_OK with
 * the intent) and the picker closes; a forbidden one, or a failed check, stays with a toast.
 */
class ForbiddenWordsContinuation implements Continuation<Boolean, Object> {
    private final BrandSelectorWebFragment mFragment;
    private final Intent mData;

    ForbiddenWordsContinuation(BrandSelectorWebFragment fragment, Intent data) {
        mFragment = fragment;
        mData = data;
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
            ToastUtils.show("品牌内有敏感字符");
        } else {
            activity.setResult(Activity.RESULT_OK, mData);
            activity.finish();
        }
        return null;
    }
}
