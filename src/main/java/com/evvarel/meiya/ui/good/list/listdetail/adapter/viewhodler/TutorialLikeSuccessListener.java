package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import com.evvarel.meiya.view.LikeButton;

/**
 * After a like went through, the tutorial footer shows the new like count.
 */
class TutorialLikeSuccessListener implements LikeButton.AddLikeSuccessListener {
    private final FootBarTutorialDetailView mFooter;

    TutorialLikeSuccessListener(FootBarTutorialDetailView footer) {
        mFooter = footer;
    }

    @Override
    public void updateUI(int newLikeCount) {
        mFooter.tvLikeCount.setText(String.valueOf(newLikeCount));
    }
}
