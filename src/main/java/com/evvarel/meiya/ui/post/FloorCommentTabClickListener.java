package com.evvarel.meiya.ui.post;

import android.view.View;

/** The "author only" tab shows the floors of the post's author (known once the post is loaded). */
class FloorCommentTabClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    FloorCommentTabClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mOnlyAuthorComments != null && activity.mTreeCommentListPresenter.trySetCommentTree(activity.mOnlyAuthorComments)) {
            activity.mCurrentComments = activity.mOnlyAuthorComments;
        }
    }
}
