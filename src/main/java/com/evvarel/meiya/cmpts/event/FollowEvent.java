package com.evvarel.meiya.cmpts.event;

/**
 * Posted on the EventBus when the signed-in user has followed (following true) or unfollowed a user.
 */
public class FollowEvent {
    public final int userId;
    public final boolean following;

    public FollowEvent(int userId, boolean following) {
        this.userId = userId;
        this.following = following;
    }
}
