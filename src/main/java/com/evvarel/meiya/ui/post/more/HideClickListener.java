package com.evvarel.meiya.ui.post.more;

import android.view.View;

/** The bar standing in for the hidden comment box: a tap opens the box to answer the comment shown. */
class HideClickListener implements View.OnClickListener {
    private final CommentsMoreReplyActivity activity;

    HideClickListener(CommentsMoreReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mMoreReplyPresenter.onReplyClicked();
    }
}
