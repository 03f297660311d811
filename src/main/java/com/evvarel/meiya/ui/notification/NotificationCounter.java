package com.evvarel.meiya.ui.notification;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.event.BadgeRefreshEvent;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.UserStatus;

/**
 * The signed-in user's unread counts (new fans, likes, comments, messages), read from the user's
 * status at the server. A refresh in flight is pending; when it ends the badge is refreshed.
 */
public final class NotificationCounter {

    private static final NotificationCounter INSTANCE = new NotificationCounter();

    private int mFollowCount;
    private int mLikeCount;
    private int mCommentCount;
    private int mMessageCount;
    private boolean mPending;

    public static NotificationCounter getInstance() {
        return INSTANCE;
    }

    private NotificationCounter() {
    }

    public int getFollowCount() {
        return mFollowCount;
    }

    public int getLikeCount() {
        return mLikeCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getMessageCount() {
        return mMessageCount;
    }

    public int getTotalCount() {
        return mFollowCount + mLikeCount + mCommentCount + mMessageCount;
    }

    /** Something unread is waiting. */
    public boolean hasVisible() {
        return getTotalCount() > 0;
    }

    /** A refresh is under way. */
    public boolean hasPending() {
        return mPending;
    }

    public void refresh() {
        if (!UserManager.getInstance().isLoggedIn()) {
            mFollowCount = mLikeCount = mCommentCount = mMessageCount = 0;
            return;
        }
        mPending = true;
        UserProcess.getUserStatuses(UserManager.getInstance().getUserId() + "", new ResponseCallBack<UserStatus>() {
            @Override
            public void onSuccess(HttpResponse<UserStatus> response) {
                mPending = false;
                UserStatus status = response == null ? null : response.data;
                if (status != null) {
                    mFollowCount = status.newFanCount;
                    mLikeCount = status.newLikedCount;
                    mCommentCount = status.newCommentMsgCount;
                    mMessageCount = status.newSysMsgCount + status.newSysOperationMsgCount + status.unreadMessageCount;
                }
                EventBus2.getInstance().post(new BadgeRefreshEvent());
            }

            @Override
            public void onException(HttpException e) {
                mPending = false;
            }
        });
    }
}
