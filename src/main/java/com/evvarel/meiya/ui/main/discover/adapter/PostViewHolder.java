/*
 * Holds the views of one post row in package-visible fields and has no logic of its own; the
 * fields start null and are filled and read by other code in this package.
 */
package com.evvarel.meiya.ui.main.discover.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * The views of one post row, kept as the row's tag.
 */
class PostViewHolder {
    TextView time;
    EmojiconTextView title;
    UserAvatarImageView avatar;
    TextView readCount;
    TextView replyCount;
    ImageView trialTag;
    UserNameTextView userName;
    LinearLayout images;
    EmojiconTextView content;
}
