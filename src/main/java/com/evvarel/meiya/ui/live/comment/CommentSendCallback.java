package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.utils.ToastUtils;

import bolts.Continuation;
import bolts.Task;

/**
 * The forbidden-words answer for a live comment: a clean one is sent to the room (a live admin's
 * with the danmu on as a danmu), a forbidden one stays unsent with a message; the controller's
 * callback hears the sent comment or the error.
 */
class CommentSendCallback implements Continuation<Boolean, Void> {
    /** A viewer's comment, and a live admin's shown as a danmu too. */
    static final int TYPE_COMMENT = 0;
    static final int TYPE_DANMU = 3;

    private final LiveCommentController mController;
    private final int mRoomId;
    private final String mContent;

    CommentSendCallback(LiveCommentController controller, int roomId, String content) {
        mController = controller;
        mRoomId = roomId;
        mContent = content;
    }

    @Override
    public Void then(Task<Boolean> task) throws Exception {
        if (task.isFaulted()) {
            if (mController.publishCallback != null) {
                mController.publishCallback.onResult(task.getError(), null);
            }
            return null;
        }
        if (Boolean.TRUE.equals(task.getResult())) {
            ToastUtils.show("发送失败，内容含有敏感字符");
            return null;
        }
        RestCallback<LiveComment> callback = new RestCallback<>();
        RestClient.getInstance().getApiService()
                .publishLiveMessage(mRoomId, mController.isDanmu ? TYPE_DANMU : TYPE_COMMENT, mContent)
                .enqueue(callback);
        callback.getTask().continueWith(new Continuation<LiveComment, Void>() {
            @Override
            public Void then(Task<LiveComment> sent) throws Exception {
                if (mController.publishCallback != null) {
                    mController.publishCallback.onResult(sent.getError(), sent.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
        return null;
    }
}
