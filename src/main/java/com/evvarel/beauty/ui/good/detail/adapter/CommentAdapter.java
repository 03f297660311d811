/*
 * Feeds a list of Comment objects into a list widget. getView inflates one discussion row per
 * comment, or reuses a recycled row through the holder stored in its tag, and the holder's bind
 * fills in the avatar, user name, relative time and text. A comment with a nonzero replyToUserId
 * is shown as a reply, with the replied-to user's name tinted grey inside a formatted string.
 */
package com.evvarel.beauty.ui.good.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<Comment> comments;
    private FrescoImageLoader imageLoader;

    public CommentAdapter(Context context, List<Comment> comments, FrescoImageLoader imageLoader) {
        this.context = context;
        this.comments = comments;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget shows no rows.
        return comments == null ? 0 : comments.size();
    }

    public Comment getComment(int position) {
        // An out-of-range position yields null. getView passes that null on, and bind then does
        // nothing, so the row keeps whatever it showed before.
        if (position < 0 || position >= comments.size()) {
            return null;
        }
        return comments.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the comment itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Comment comment = getComment(i);
        CommentViewHolder holder;
        // Only a new row is inflated and given a holder. A recycled row already carries the holder
        // that this branch put in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_list_discuss, viewGroup, false);
            view.setBackgroundColor(Color.WHITE);
            holder = new CommentViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (CommentViewHolder) view.getTag();
        }
        holder.bind(imageLoader, comment);
        return view;
    }

    public class CommentViewHolder {
        UserAvatarCircleImageView avatar;
        MyUserNameTextView userName;
        TextView timeText;
        EmojiconTextView contentText;

        public CommentViewHolder(View view) {
            avatar = (UserAvatarCircleImageView) view.findViewById(R.id.ivHeader);
            userName = (MyUserNameTextView) view.findViewById(R.id.tvUserName);
            timeText = (TextView) view.findViewById(R.id.tvTimeLabel);
            contentText = (EmojiconTextView) view.findViewById(R.id.tvDiscussContent);
        }

        public void bind(FrescoImageLoader imageLoader, Comment comment) {
            if (comment != null) {
                avatar.loadAvatar(comment.user, imageLoader);
                userName.setUser(comment.user);

                // A failure while formatting createdTime is printed and swallowed, so the rest of
                // the row still binds. The time label then keeps its earlier text.
                try {
                    String timeString = TimeUtils.formatRelativeTimeSeconds(comment.createdTime);
                    timeText.setText(timeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String reply = comment.getContent();
                // A nonzero replyToUserId marks a reply. If the replied-to user object is absent,
                // a fixed placeholder name is shown instead.
                if (comment.replyToUserId != 0) {
                    String replyName = comment.replyToUser == null ? "账号已删除" : comment.replyToUser.userName;
                    String replyText = MyApplication.getInstance().getString(R.string.discuss_contextable, replyName, reply);
                    SpannableStringBuilder builder = new SpannableStringBuilder(replyText);
                    // The grey span starts at character 3 and runs for the length of the name. It
                    // covers exactly the name when the discuss_contextable string puts the name
                    // right after a three-character prefix.
                    builder.setSpan(new ForegroundColorSpan(0xff999999), 3, 3 + replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    contentText.setText(builder);
                } else {
                    contentText.setText(reply);
                }
            }
        }
    }
}
