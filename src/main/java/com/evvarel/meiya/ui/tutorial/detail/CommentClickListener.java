/*
 * Checks sign-in first. When checkLogin passes, it hides the tutorial's bottom bar and opens the
 * discussion's comment input; when it fails, nothing more happens here.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import com.evvarel.meiya.cmpts.user.UserManager;

/** The header's comment line opens the comment box (after signing in). */
class CommentClickListener implements View.OnClickListener {
    private final TutorialDetailHeaderPresenter presenter;

    CommentClickListener(TutorialDetailHeaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().checkLogin(presenter.activity)) {
            // The bar is hidden before the input opens; the discussion's hide callback shows it
            // again.
            presenter.layoutTutorialDetailBottom.setVisibility(View.GONE);
            presenter.activity.mFlatDiscussListPresenter.showCommentInput();
        }
    }
}
