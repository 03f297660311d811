/*
 * Fills one row of the like list from a like entry: the liker's avatar and name, a formatted time,
 * and a cover image loaded through the owning adapter's shared Fresco loader.
 */
package com.evvarel.meiya.ui.notification.like;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.LikeFavorite;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * One row of the like list: who liked, when, and the cover of what they liked (cleared when it
 * was deleted).
 */
class LikeViewHolder {
    /**
     * The adapter owns the image loader that rows share, and each row reads it through this
     * reference.
     */
    private final LikeListAdapter mAdapter;
    private final UserAvatarImageView ivAvatar;
    private final UserNameTextView tvName;
    private final TextView tvTime;
    private final SimpleDraweeView ivCover;

    LikeViewHolder(LikeListAdapter adapter, View v) {
        mAdapter = adapter;
        ivAvatar = (UserAvatarImageView) v.findViewById(R.id.ivAvatar);
        tvName = (UserNameTextView) v.findViewById(R.id.tvName);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivCover = (SimpleDraweeView) v.findViewById(R.id.ivCover);
    }

    /**
     * A null entry returns at once, so the row keeps whatever it showed before.
     */
    void bind(LikeFavorite lf) {
        if (lf == null) {
            return;
        }
        ivAvatar.bindUserFresco(lf.user, mAdapter.mFrescoImageLoader);
        tvName.bindUser(lf.user);
        // createdTime is in seconds.
        tvTime.setText(DateUtils2.formatTime(lf.createdTime * 1000L));
        // A deleted target passes null as the URL to the loader instead of its cover URL.
        mAdapter.mFrescoImageLoader.display(lf.isDeleted() ? null : lf.getCoverImageUrl(), ivCover);
    }
}
