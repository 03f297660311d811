/*
 * Runs after the task that saves a new account's profile. On a fault it opens the account info
 * editor with the token and title from the params. Otherwise it posts a RefreshEvent on the
 * default EventBus.
 */
package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity;
import com.evvarel.meiya.ui.user.edit.CreateUserParams;

import java.util.HashMap;

import bolts.Continuation;
import bolts.Task;
import de.greenrobot.event.EventBus;

/**
 * The new account's profile was saved: every screen refreshes. When saving failed the user fills
 * in the account info.
 */
class AutoSaveContinuation implements Continuation<Object, Void> {
    private final LoginActivity mActivity;
    private final CreateUserParams mParams;

    AutoSaveContinuation(LoginActivity activity, CreateUserParams params) {
        mActivity = activity;
        mParams = params;
    }

    @Override
    public Void then(Task<Object> task) {
        if (task.isFaulted()) {
            // The map carries the params' token under "token" and 0 under "serviceId", the keys
            // the account info editor is started with.
            HashMap<String, Object> loginInfo = new HashMap<String, Object>();
            loginInfo.put("token", mParams.token);
            loginInfo.put("serviceId", 0);
            AccountInfoEditActivity.start(mActivity, loginInfo, mParams.title);
        } else {
            // A cancelled task is not faulted, so it also takes this branch.
            EventBus.getDefault().post(new RefreshEvent());
        }
        return null;
    }
}
