/*
 * Holds the views of one follows-list row and binds a Follow to them. Fan rows show follow.fan,
 * and star rows show follow.model when it is a User. The bound user is kept for the follow button,
 * which calls back into this holder. A tap on the button is passed, with the user id and the
 * button, to the adapter's follow listener.
 */
package com.evvarel.meiya.ui.follow;

import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Follow;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * One row of the follows list: avatar, name, star and fan counts (the time for new fans) and the
 * follow button, which hands follow/unfollow of the row's user to the adapter's listener.
 */
class FollowViewHolder implements FollowButtonCallback {
    private final FollowsListAdapter adapter;
    private final UserAvatarImageView avatarView;
    private final UserNameTextView nameView;
    private final TextView statsView;
    private final TextView timeView;
    private final PinkFollowButton followButton;
    private final View itemView;
    /**
     * The last bound user, or null when the row had none; while it is null the star callbacks send
     * nothing.
     */
    private User user;

    FollowViewHolder(FollowsListAdapter adapter, View v) {
        this.adapter = adapter;
        itemView = v;
        avatarView = (UserAvatarImageView) v.findViewById(R.id.follows_face);
        nameView = (UserNameTextView) v.findViewById(R.id.follows_user_name);
        statsView = (TextView) v.findViewById(R.id.follows_stats);
        timeView = (TextView) v.findViewById(R.id.follows_time);
        followButton = (PinkFollowButton) v.findViewById(R.id.follows_status);
        // The holder is the button's callback, so the onStar and onCancelStar below receive its
        // taps.
        followButton.setCallback(this);
    }

    void bindFan(Follow follow) {
        bind(follow.fan, follow);
    }

    void bindStar(Follow follow) {
        // Anything other than a User in model binds null, so the row is not redrawn and its button
        // stays inert.
        bind(follow.model instanceof User ? (User) follow.model : null, follow);
    }

    private void bind(User u, Follow follow) {
        user = u;
        if (u == null) {
            // Returning early leaves the views showing whatever they held before.
            return;
        }
        nameView.bindUser(u);
        avatarView.bindUserFresco(u, adapter.mFrescoImageLoader);
        // In new-fans mode without a time view, the row falls through to the star and fan counts
        // instead.
        if (adapter.mMode == FollowsListAdapter.MODE_NEW_FANS && timeView != null) {
            // The long literal makes the product a long, so a value such as 1500000000 gives
            // 1500000000000 instead of overflowing an int.
            timeView.setText(DateUtils2.formatTime(follow.createdTime * 1000L));
        } else {
            // Both counts go into the stars string resource as text.
            statsView.setText(itemView.getContext().getString(R.string.stars, u.star_count + "", u.fanCount + ""));
        }
        followButton.setFollowState(u.followed);
    }

    @Override
    public void onStar() {
        if (user != null && adapter.mOnFollowButtonClickExtListener != null) {
            adapter.mOnFollowButtonClickExtListener.onFollow(user.id, followButton);
        }
    }

    @Override
    public void onCancelStar() {
        if (user != null && adapter.mOnFollowButtonClickExtListener != null) {
            adapter.mOnFollowButtonClickExtListener.onUnfollow(user.id, followButton);
        }
    }

    /**
     * A tap while signed out is handled here with no action at all.
     */
    @Override
    public void onUnLoginStateClick() {
    }
}
