/*
 * Holds the views of one tutorial row, looked up once in the constructor. bind fills them from a
 * Tutorial and keeps that tutorial. The follow button's callbacks later read it to pass the
 * author's id and the button to the follow listener.
 */
package com.evvarel.meiya.ui.tutorial.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.follow.FollowButtonCallback;
import com.evvarel.meiya.ui.follow.PinkFollowButton;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.view.OnFollowButtonClickExtListener;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * One row of a tutorial list: the cover, the title, the counts, and the author with a follow
 * button whose taps go to the list's follow listener.
 */
class TutorialListItemHolder implements FollowButtonCallback {
    private final OnFollowButtonClickExtListener followListener;
    private final FrescoWrapContentImageView ivCover;
    private final TextView tvTitle;
    private final TextView tvViewCount;
    private final TextView tvCommentCount;
    private final UserAvatarImageView ivAvatar;
    private final UserNameTextView tvUserName;
    private final PinkFollowButton btnFollow;
    /**
     * This is the last bound item and may be null; in that case follow taps do nothing.
     */
    private Tutorial tutorial;

    TutorialListItemHolder(Context context, View itemView, OnFollowButtonClickExtListener followListener) {
        this.followListener = followListener;
        ivCover = (FrescoWrapContentImageView) itemView.findViewById(R.id.ivCover);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvViewCount = (TextView) itemView.findViewById(R.id.tvViewCount);
        tvCommentCount = (TextView) itemView.findViewById(R.id.tvCommentCount);
        ivAvatar = (UserAvatarImageView) itemView.findViewById(R.id.ivAvatar);
        tvUserName = (UserNameTextView) itemView.findViewById(R.id.tvUserName);
        btnFollow = (PinkFollowButton) itemView.findViewById(R.id.btnFollow);
        // The holder registers itself as the button's callback, so follow and unfollow taps arrive
        // at onStar and onCancelStar.
        btnFollow.setCallback(this);
    }

    void bind(Tutorial item, FrescoImageLoader imageLoader) {
        tutorial = item;
        // A null item is stored before returning, so later taps cannot act on the previous author,
        // but the views keep their old content.
        if (item == null) {
            return;
        }
        imageLoader.loadImage(item.getCoverImageUrl(), ivCover);
        tvTitle.setText(item.title);
        // A null count is shown as "0".
        tvViewCount.setText(String.valueOf(item.viewCount == null ? 0 : item.viewCount));
        tvCommentCount.setText(String.valueOf(item.commentCount == null ? 0 : item.commentCount));
        ivAvatar.bindUserFresco(item.user, imageLoader);
        tvUserName.bindUser(item.user);
        // Without an author the follow button is hidden and its follow state is left as it was.
        btnFollow.setVisibility(item.user == null ? View.GONE : View.VISIBLE);
        if (item.user != null) {
            btnFollow.setFollowState(item.user.followed);
        }
    }

    @Override
    public void onStar() {
        // All three values are checked because bind may have stored null, the item may have no
        // user, and the listener may be null.
        if (tutorial != null && tutorial.user != null && followListener != null) {
            followListener.onFollow(tutorial.user.id, btnFollow);
        }
    }

    @Override
    public void onCancelStar() {
        if (tutorial != null && tutorial.user != null && followListener != null) {
            followListener.onUnfollow(tutorial.user.id, btnFollow);
        }
    }

    /**
     * Taps made while signed out are ignored here.
     */
    @Override
    public void onUnLoginStateClick() {
    }
}
