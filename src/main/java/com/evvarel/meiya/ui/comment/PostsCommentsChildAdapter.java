/*
 * Renders the child replies under one post comment as single HTML-styled text rows. The parent
 * comment, set through setParentComment, decides whether a row names the user it replies to. The
 * margin flag picks the row layout. It also decides whether rows get a touch listener that tells
 * the ReplyCallback to reset the reply state.
 */
package com.evvarel.meiya.ui.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.post.more.ReplyCallback;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.EmojiconTextView;

public class PostsCommentsChildAdapter extends SafeCommonAdapter<Comment> implements View.OnTouchListener {
    private Context mContext;
    /**
     * Read only when a row view is first inflated. Recycled views keep their earlier layout, so
     * set this before the list builds rows.
     */
    private boolean setMarginForItem = false;
    public Comment mParentComment;

    /**
     * Stays null when the one-argument constructor is used, which makes onTouch do nothing.
     */
    ReplyCallback replyCallback;

    public PostsCommentsChildAdapter(Context context, ReplyCallback replyCallback) {
        super(context);
        mContext = context;
        this.replyCallback = replyCallback;
    }

    public PostsCommentsChildAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setParentComment(Comment comment) {
        this.mParentComment = comment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (!setMarginForItem) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_child, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_child_margin, parent, false);
            }
        }
        EmojiconTextView textView = (EmojiconTextView) convertView.findViewById(R.id.content);
        Comment comment = getItem(position);
        StringBuilder builder = new StringBuilder();
        if (comment != null) {
            String timestamp = DateUtils2.formatTime(comment.createdTime * 1000);
            timestamp = "<font color='#999999'>" + timestamp + "</font>";
            if (comment.user != null) {
                builder.append("<font color='#999999'>" + escapeHtml(comment.user.username));
            } else {
                builder.append("账号已删除");
            }
            if (comment.replyToUser != null) {
                // A reply target is shown only when the parent is known and the row replies to a
                // comment other than the parent. Both ids go through string concatenation, so they
                // compare by text and a null id becomes "null". In every other case just the colon
                // follows the name.
                if (mParentComment != null && !("" + comment.replyToCommentId).equals("" + mParentComment.id)) {
                    builder.append(" 回复 " + escapeHtml(comment.replyToUser.username) + ": ");
                } else {
                    builder.append(": ");
                }
            } else {
                builder.append(": ");
            }
            builder.append("</font>");
            builder.append("<font color='#666666'>" + escapeHtml(comment.content) + "</font>").append("  ").append(timestamp);
            textView.setText(Html.fromHtml(builder.toString()));
        }
        // Only margin-mode rows get this listener.
        if (setMarginForItem) {
            convertView.setOnTouchListener(this);
        }

        return convertView;
    }

    public void setMarginForItem(boolean b) {
        setMarginForItem = b;
    }

    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (replyCallback != null) {
            replyCallback.onResetReply();
        }
        // Returning false leaves the touch unconsumed, so the row's normal click and scroll
        // handling still runs after the reply reset.
        return false;
    }
}
