package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import com.evvarel.meiya.ui.good.detail.CommentViewHideCallback;

/**
 * The discussion's comment box went away: the bottom bar returns. A comment was posted: the
 * header's "no discussion yet" picture goes.
 */
class DiscussItemClickListener implements CommentViewHideCallback {
    private final TutorialDetailActivity activity;

    DiscussItemClickListener(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.layoutTutorialDetailBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeaderGuide() {
        activity.mHeaderPresenter.setDiscussEmptyVisible(false);
    }
}
