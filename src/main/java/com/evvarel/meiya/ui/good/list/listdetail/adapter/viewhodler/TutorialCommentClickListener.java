package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import com.evvarel.meiya.model.Tutorial;

/**
 * The tutorial footer's comment count opens the footer's comment box with the keyboard up.
 */
class TutorialCommentClickListener implements View.OnClickListener {
    private final FootBarTutorialDetailView mFooter;
    private final Tutorial mTutorial;

    TutorialCommentClickListener(FootBarTutorialDetailView footer, Tutorial tutorial) {
        mFooter = footer;
        mTutorial = tutorial;
    }

    @Override
    public void onClick(View v) {
        mFooter.cvComment.setVisibility(View.VISIBLE);
        mFooter.cvComment.showKeyboard();
        mFooter.cvComment.getEditText().requestFocus();
    }
}
