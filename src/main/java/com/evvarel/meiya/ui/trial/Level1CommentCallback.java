package com.evvarel.meiya.ui.trial;

import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;

/**
 * A new comment on the trial itself goes at the end of the comments shown, which are saved and
 * redrawn.
 */
class Level1CommentCallback implements TreeCommentListPresenter.OnNewLevel1CommentCallback {
    private final TrialsActivity mActivity;

    Level1CommentCallback(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onNewLevel1Comment(Comment level1Comment) {
        if (mActivity.mTrialCommentList != null) {
            mActivity.mTrialCommentList.add(level1Comment);
            mActivity.mTrialCommentList.saveToCache();
            mActivity.mTreeCommentListPresenter.notifyDataChanged();
        }
    }
}
