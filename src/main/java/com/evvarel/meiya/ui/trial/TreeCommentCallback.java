package com.evvarel.meiya.ui.trial;

import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;

/**
 * Keeps the trial's comment count in step with the comments sent and deleted here; a refresh of
 * the comments loads the trial again.
 */
class TreeCommentCallback implements TreeCommentListPresenter.Callback {
    private final TrialsActivity mActivity;

    TreeCommentCallback(TrialsActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPostComment() {
        if (mActivity.mTrial != null) {
            mActivity.mTrial.commentCount++;
        }
    }

    @Override
    public void onDeletedComment() {
        if (mActivity.mTrial != null && mActivity.mTrial.commentCount > 0) {
            mActivity.mTrial.commentCount--;
        }
    }

    @Override
    public void onRefresh() {
        mActivity.getTrialsDetail();
    }
}
