/*
 * Binds a Comment to one discussion row; the views are found once and any may be missing from the
 * row's layout, so every binding step checks for null first.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.DateUtils2;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One row of a tutorial's discussion: the author's avatar and name, the time and the text. The
 * simple form leaves the time out.
 */
class DiscussItemViewHolder {
    /**
     * Kept as a plain View: bindSimple loads the avatar only when it turns out to be a
     * SimpleDraweeView.
     */
    private final View mAvatar;
    private final TextView mUserName;
    private final TextView mTime;
    private final TextView mContent;

    DiscussItemViewHolder(View itemView) {
        mAvatar = itemView.findViewById(R.id.ivHeader);
        mUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        mTime = (TextView) itemView.findViewById(R.id.tvTimeLabel);
        mContent = (TextView) itemView.findViewById(R.id.tvDiscussContent);
    }

    void bind(FrescoImageLoader loader, Comment comment) {
        // Must run first, because bindSimple hides the time and the next lines show it again.
        bindSimple(loader, comment);
        if (mTime != null) {
            mTime.setVisibility(View.VISIBLE);
            // The stored time is multiplied by a long 1000, so 1500000000 becomes 1500000000000
            // with no int overflow; a null time shows as empty text.
            mTime.setText(comment.createdTime == null ? "" : DateUtils2.formatTime(comment.createdTime * 1000L));
        }
    }

    void bindSimple(FrescoImageLoader loader, Comment comment) {
        if (mAvatar instanceof SimpleDraweeView) {
            loader.display(comment.user == null ? null : comment.user.avatarUrl, (SimpleDraweeView) mAvatar);
        }
        if (mUserName != null) {
            mUserName.setText(comment.user == null ? "" : comment.user.username);
        }
        if (mTime != null) {
            mTime.setVisibility(View.GONE);
        }
        if (mContent != null) {
            mContent.setText(comment.content);
        }
    }
}
