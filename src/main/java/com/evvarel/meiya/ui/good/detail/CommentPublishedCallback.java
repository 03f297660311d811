package com.evvarel.meiya.ui.good.detail;

import com.evvarel.meiya.cmpts.comment.PublishCommentCallback;
import com.evvarel.meiya.model.Comment;

/** A comment the box has sent shows on the good's detail screen. */
class CommentPublishedCallback implements PublishCommentCallback {
    private final GoodDetailActivity mActivity;

    CommentPublishedCallback(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResult(Exception e, Comment comment) {
        if (e == null && comment != null) {
            mActivity.showNewComment(comment);
        }
    }
}
