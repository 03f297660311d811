/*
 * Receives the signed-in user's status for the message badge. It clears the activity's
 * isMsgReading flag on both success and failure, and shows the summed new-message count on the UI
 * thread.
 */
package com.evvarel.meiya.ui.main.tabs;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.UserStatus;

/**
 * The signed-in user's status arrived: the message badge shows when anything new waits (system,
 * comment, like, operation, fan and chat messages).
 */
class UserStatusCallback implements ResponseCallBack<UserStatus> {
    private final MainTabActivity mActivity;

    UserStatusCallback(MainTabActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<UserStatus> response) {
        // Cleared before any early return, so a null answer still lets ReadMsgAction start the
        // next read.
        mActivity.isMsgReading = false;
        final UserStatus status = response == null ? null : response.data;
        if (status == null) {
            return;
        }
        // Six counters are summed: for example 2 system, 1 comment, 0 liked, 0 operation, 3 fan
        // and 4 unread chat messages give a badge of 10.
        final int count = status.newSysMsgCount + status.newCommentMsgCount + status.newLikedCount
                + status.newSysOperationMsgCount + status.newFanCount + status.unreadMessageCount;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showBadge(count);
            }
        });
    }

    @Override
    public void onException(HttpException e) {
        mActivity.isMsgReading = false;
    }
}
