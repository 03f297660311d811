/*
 * Click source and follow display that FollowPresenter reads from and updates.
 */
package com.evvarel.beauty.common.follow;

import android.view.View;

public interface FollowView2{
    View getClickView();
    boolean isFollowing();
    void showFollowed();
    void showUnfollowed();
    void hideFollowButton();
    void showFollowButton();
}
