package com.evvarel.meiya.ui.good.detail;

public interface CommentViewHideCallback {
    public void onHide();

    /** A comment was just posted: the header's "no discussion yet" guide can go. */
    default void hideHeaderGuide() {
    }
}
