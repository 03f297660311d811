/*
 * Contract for a follow toggle: its state, progress display and an action callback.
 */
package com.evvarel.meiya.ui.follow;

public interface FollowButton {
    /** 设置关注状态 */
    void setFollowState(int followState);

    void setCallback(FollowButtonCallback callback);

    /** 是否可以取消关注 */
    boolean isAllowRemoveFollow();

    boolean isFollowed();

    void showProgress();

    void hideProgress();
}
