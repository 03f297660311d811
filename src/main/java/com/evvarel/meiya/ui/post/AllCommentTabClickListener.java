/*
 * Switches the post detail's comment list to the full set of floors when that tab is tapped.
 */
package com.evvarel.meiya.ui.post;

import android.view.View;

/** The "all comments" tab shows every floor. */
class AllCommentTabClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    AllCommentTabClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The current list changes only when the full list is loaded and the presenter accepts the
        // tree; otherwise the previous selection stays.
        if (activity.mAllComments != null && activity.mTreeCommentListPresenter.trySetCommentTree(activity.mAllComments)) {
            activity.mCurrentComments = activity.mAllComments;
        }
    }
}
