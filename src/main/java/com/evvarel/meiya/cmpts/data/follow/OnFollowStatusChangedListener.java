package com.evvarel.meiya.cmpts.data.follow;

import com.evvarel.meiya.ui.follow.FollowButton;

/**
 * 关注成功或取消的回调
 */

public interface OnFollowStatusChangedListener {
	/**
	 * 关注成功或取消的回调
	 *
	 * @param followedOrUnfollow  true是关注成功，false为关注取消
	 * @param followButton  关注成功或取消的按钮
	 */
	public abstract void onFollowStatusChanged(long followedOrUnfollowedUserId,
											   boolean followedOrUnfollow,
											   FollowButton followButton);
}
