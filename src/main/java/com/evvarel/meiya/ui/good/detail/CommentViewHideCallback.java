package com.evvarel.meiya.ui.good.detail;

public interface CommentViewHideCallback {
    public void onHide();
}
