package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.UserStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * Asks the server whether the viewer follows the host and shows it on the follow button; a
 * failure is only logged (the button keeps its state).
 */
class UserStatusErrorCallback implements Continuation<String, Void> {
    private final OnlineLiveCommentFragment mFragment;

    UserStatusErrorCallback(OnlineLiveCommentFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Void then(Task<String> task) throws Exception {
        mFragment.mUserStatusCacheMap.refreshByBolts(task.getResult()).continueWith(new Continuation<UserStatus, Void>() {
            @Override
            public Void then(Task<UserStatus> statusTask) throws Exception {
                if (statusTask.isFaulted() || statusTask.getResult() == null) {
                    Logger2.warn("LiveCommentFragment", "user status: " + statusTask.getError());
                } else if (mFragment.getActivity() != null) {
                    mFragment.refreshFollow(statusTask.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
