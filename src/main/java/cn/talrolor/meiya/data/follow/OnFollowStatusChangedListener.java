/*
 * Callback that receives the user id, the new follow state and the clicked button.
 */
package cn.talrolor.meiya.data.follow;

import cn.talrolor.meiya.aa.widget.FollowButton;

public interface OnFollowStatusChangedListener {
    public void onFollowStatusChanged(int userId, boolean isFollow, FollowButton followButton);
}
