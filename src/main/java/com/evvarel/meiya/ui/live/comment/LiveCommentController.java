/*
 * A comment input controller for the live room. sendComment collects the room id from the hosting
 * LiveRoomActivity and the trimmed input text. It decides whether the comment is a danmu, runs the
 * text through the forbidden-words check, and continues with a CommentSendCallback.
 */
package com.evvarel.meiya.ui.live.comment;

import com.evvarel.meiya.cmpts.comment.CommentController;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.LiveEmojiCommentView;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.ui.good.publish.ForbiddenWordsManager;
import com.evvarel.meiya.ui.live.LiveRoomActivity;

/**
 * 发表评论输入框
 */
public final class LiveCommentController extends CommentController {
    /**
     * Recomputed on every sendComment call.
     */
    boolean isDanmu = false;

    PublishLiveCommentCallback publishCallback;

    public interface PublishLiveCommentCallback{
        void onResult(Exception error,LiveComment liveComment);
    }

    @Override
    public final void release() {
        super.release();

    }
    /**
     * Returns this so the call can be chained.
     */
    public final CommentController setPublishCallback(PublishLiveCommentCallback callback){
        publishCallback = callback;
        return this;
    }

    @Override
    public final void sendComment() {
        // The cast requires the host activity to be a LiveRoomActivity; any other host throws
        // ClassCastException.
        int roomId = ((LiveRoomActivity) getActivity()).getRoomId();
        String content = getCommentView().getEditText().getText().toString().trim();

        // Danmu requires both a live-admin user and the toggle on the comment view. The &&
        // short-circuit means the LiveEmojiCommentView cast is only reached for admins.
        isDanmu = UserManager.getInstance().getUser().isLiveAdmin() &&((LiveEmojiCommentView)getCommentView()).getDanmuState();
        ForbiddenWordsManager forbiddenWordsManager = new ForbiddenWordsManager();
        // The word check runs first, and the callback receives the room id and trimmed content
        // captured here.
        forbiddenWordsManager.check(content).continueWith(new CommentSendCallback(this,roomId, content));
    }

}
