/*
 * Callbacks a follow button fires for follow, unfollow and logged-out clicks.
 */
package com.evvarel.meiya.ui.follow;

/**
 * follow 的一些操作回调
 */
public interface FollowButtonCallback {

    void onStar();

    void onCancelStar();

    /** 未登录状态，点击时调用 */
    void onUnLoginStateClick();
}
