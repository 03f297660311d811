/*
 * Second step of a Bolts chain. It takes the host's key from the previous task, refreshes that
 * user's status through the fragment's cache map, and on the UI thread passes the result to
 * refreshFollow.
 */
package com.evvarel.meiya.ui.live.replay.comment;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.UserStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * Asks the server whether the viewer follows the host and shows it; a failure is only logged.
 */
class UserStatusRefreshCallback implements Continuation<String, Void> {
    private final ReplayLiveCommentFragment mFragment;

    UserStatusRefreshCallback(ReplayLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<String> task) throws Exception {
        // The inner task is not returned, so this continuation finishes before the refresh does,
        // and the refresh's errors never reach the outer chain.
        mFragment.mUserStatusCacheMap.refreshByBolts(task.getResult()).continueWith(new Continuation<UserStatus, Void>() {
            @Override
            public Void then(Task<UserStatus> statusTask) throws Exception {
                // A null status is logged like a fault, so refreshFollow never receives null.
                if (statusTask.isFaulted() || statusTask.getResult() == null) {
                    Logger2.warn("ReplayLiveCommentFragment", "user status: " + statusTask.getError());
                } else if (mFragment.getView() != null) {
                    mFragment.refreshFollow(statusTask.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
