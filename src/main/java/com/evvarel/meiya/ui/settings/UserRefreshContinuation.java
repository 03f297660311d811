/*
 * Applies a freshly fetched user to the settings fragment: it stores it as mUser, then redraws the
 * bind rows and the recipients row.
 */
package com.evvarel.meiya.ui.settings;

import bolts.Continuation;
import bolts.Task;
import com.evvarel.meiya.model.User;

/**
 * The user fetched again: the bind and address rows show it.
 */
final class UserRefreshContinuation implements Continuation<User, Object> {
    private final SettingsFragment fragment;

    UserRefreshContinuation(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task<User> task) throws Exception {
        User user = task.getResult();
        // A null result, as a failed task gives, or a detached fragment leaves everything
        // unchanged.
        if (user != null && fragment.getActivity() != null) {
            fragment.mUser = user;
            fragment.updateBindData(user);
            fragment.updateRecipients(user);
        }
        return null;
    }
}
