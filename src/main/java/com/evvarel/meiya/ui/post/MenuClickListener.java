package com.evvarel.meiya.ui.post;

import android.view.View;

/** The post detail's "more" button opens the share sheet. */
class MenuClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    MenuClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mPostSharePresenter.showShareDialog();
    }
}
