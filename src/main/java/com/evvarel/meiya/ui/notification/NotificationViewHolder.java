/*
 * Holds the views of one notification row, looked up once in the constructor. bind fills them from
 * a Notification using a FrescoImageLoader, and the Context argument is not kept. The seconds
 * timestamp is multiplied by 1000L in long arithmetic, so 1500000000 becomes 1500000000000 ms
 * without int overflow.
 */
package com.evvarel.meiya.ui.notification;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Notification;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * One row of the notification list: the sender, when, what they wrote, and the cover of the item
 * it is about (hidden when it has none).
 */
class NotificationViewHolder {
    private final UserAvatarImageView ivAvatar;
    private final UserNameTextView tvName;
    private final TextView tvTime;
    private final TextView tvContent;
    private final SimpleDraweeView ivCover;

    NotificationViewHolder(Context context, View v) {
        ivAvatar = (UserAvatarImageView) v.findViewById(R.id.ivAvatar);
        tvName = (UserNameTextView) v.findViewById(R.id.tvName);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        tvContent = (TextView) v.findViewById(R.id.tvContent);
        ivCover = (SimpleDraweeView) v.findViewById(R.id.ivCover);
    }

    void bind(FrescoImageLoader loader, Notification notification) {
        // A null notification leaves whatever the views showed before.
        if (notification == null) {
            return;
        }
        ivAvatar.bindUserFresco(notification.sender, loader);
        tvName.bindUser(notification.sender);
        // createdTime is in seconds.
        tvTime.setText(DateUtils2.formatTime(notification.createdTime * 1000L));
        // Null content shows as empty text; otherwise surrounding whitespace is trimmed, so "  hi
        // " shows as "hi".
        tvContent.setText(notification.content == null ? "" : notification.content.trim());
        // A missing contextable and a missing cover URL both give null, and null hides the cover
        // view.
        String cover = notification.contextable == null ? null : notification.contextable.getCoverImageUrl();
        ivCover.setVisibility(cover == null ? View.GONE : View.VISIBLE);
        // The loader is called even when cover is null, so it receives the null URL while the view
        // is hidden.
        loader.display(cover, ivCover);
    }
}
