/*
 * Adapts the replies nested under one parent comment into single-line rows for a list view. Each
 * row is built as an HTML string holding the author name in grey, an optional reply target, then
 * the comment text and its created time, and is rendered through Html.fromHtml into an
 * emoji-capable text view.
 */
package com.evvarel.beauty.ui.trials.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.meiya.R;

import java.util.List;

public class ChildCommentAdapter extends BaseAdapter {
    private List<Comment> childComments;
    private Comment parentComment;
    private Context context;

    public ChildCommentAdapter(Context context, Comment parentComment, List<Comment> childComments) {
        this.context = context;
        this.parentComment = parentComment;
        this.childComments = childComments;
    }

    @Override
    public int getCount() {
        // A null reply list counts as empty, so a parent with no loaded children shows no rows.
        return childComments == null ? 0 : childComments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public Comment getComment(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < childComments.size() ? childComments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Text is filled only when a new row view is inflated here; a passed-in convertView is
        // returned unchanged.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tree_comment_child, parent, false);
            EmojiconTextView child = (EmojiconTextView) convertView.findViewById(R.id.tv_child_comment);
            Comment childComment = getComment(position);
            StringBuilder builder = new StringBuilder();
            if (childComment != null) {
                String timeHtml = "<font color='#999999'>" + childComment.getCreatedTime() + "</font>";
                if (childComment.user != null) {
                    builder.append("<font color='#999999'>" + htmlText(childComment.user.userName));
                } else {
                    builder.append("账号已删除");
                }
                if (childComment.replyToUser != null) {
                    // Names the reply target only when the child answers a comment other than the
                    // parent, comparing ids as strings; a reply straight to the parent, or a null
                    // parentComment, shows just a colon.
                    if (parentComment != null && !("" + childComment.replyToCommentId).equals("" + parentComment.id)) {
                        builder.append(" 回复 " + htmlText(childComment.replyToUser.userName) + ": ");
                    } else {
                        builder.append(": ");
                    }
                } else {
                    builder.append(": ");
                }
                builder.append("</font>");
                builder.append("<font color='#666666'>" + htmlText(childComment.comment) + "</font>")
                        .append("  ").append(timeHtml);
                child.setText(Html.fromHtml(builder.toString()));
            }
        }
        return convertView;
    }

    /**
     * Escapes HTML special characters so names and comment text cannot add tags to the markup; a
     * null value becomes the text "null" through String.valueOf.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
