/*
 * Adapts a comment thread for a list. Row 0 shows the parent comment with avatar, name, floor and
 * time, body and images. Every later row shows one child comment as a single styled HTML line.
 * getItemViewType maps position 0 to the head type and all other positions to the child type.
 * getViewTypeCount reports two, so the list only hands back a recycled view inflated from the
 * matching layout. Item data and the mFrescoImageLoader field come from CommentDetailAdapter.
 */
package com.evvarel.meiya.ui.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

import java.util.ArrayList;

public class CommentDetailChildAdapter extends CommentDetailAdapter {

    private Context mContext;
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILDREN = 1;
    private static final int TYPE_COUNT = 2;

    public CommentDetailChildAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused here without a type check. This relies on getViewTypeCount and
        // getItemViewType below, so a head view never reaches bindChildData.
        int type = getItemViewType(position);
        if (type == TYPE_PARENT) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_comment_more_head, parent, false);
            }
            bindParentData(position, convertView);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_child_margin, parent, false);
            }
            bindChildData(position, convertView);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_PARENT;
        } else {
            return TYPE_CHILDREN;
        }
    }

    private void bindParentData(int position, View convertView) {
        UserAvatarImageView ivAvatar = (UserAvatarImageView) convertView.findViewById(R.id.ivAvatar);
        UserNameTextView tvName = (UserNameTextView) convertView.findViewById(R.id.tvName);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        EmojiconTextView tvComment = (EmojiconTextView) convertView.findViewById(R.id.tvComment);
        View lineComment = convertView.findViewById(R.id.lineComment);
        LinearLayout imgLayout = (LinearLayout) convertView.findViewById(R.id.imgLayout);
        View tvReply = convertView.findViewById(R.id.tvReply);
        // INVISIBLE rather than GONE hides the reply control in the head row but keeps its space
        // in the layout.
        tvReply.setVisibility(View.INVISIBLE);
        Comment comment = getItem(position);
        if (comment != null) {
            ivAvatar.bindUserFresco(comment.user, mFrescoImageLoader);
            tvName.bindUser(comment.user, false);
            tvComment.setText(comment.content);
            // With floor 3, the time line reads "3", then the text_floor string, a tab and the
            // formatted time; createdTime is scaled by 1000 before formatting. When floor is null
            // the time view is not set at all.
            String floor = mContext.getResources().getString(R.string.text_floor) + '\t';
            if (comment.floor != null) {
                tvTime.setText(comment.floor + floor + DateUtils2.formatTime(comment.createdTime * 1000));
            }
            // The divider is shown only when the parent has at least one child.
            if (comment.children != null && comment.children.size() > 0) {
                lineComment.setVisibility(View.VISIBLE);
            } else {
                lineComment.setVisibility(View.GONE);
            }
            // A non-empty image list is drawn into imgLayout by KeyboardUtils.showImages; an empty
            // one removes the layout with GONE.
            ArrayList<Image> images = (ArrayList<Image>) comment.images;
            if (images.size() > 0) {
                imgLayout.setVisibility(View.VISIBLE);
                KeyboardUtils.showImages(mContext, imgLayout, images);
            } else {
                imgLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds one HTML string and renders it with Html.fromHtml: grey author name, an optional
     * reply target, a colon and tab, the body in a darker grey, two spaces and a grey timestamp. A
     * null user gives a fixed deleted-account label instead of a name. Nothing is drawn if the row
     * has no content view or no comment.
     */
    private void bindChildData(int position, View view) {
        EmojiconTextView textView = (EmojiconTextView) view.findViewById(R.id.content);
        if (textView != null) {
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
                    // The reply target is named only for a reply to another child. With parentId
                    // 10, replyToCommentId 10 adds nothing, while replyToCommentId 15 adds " 回复 "
                    // and the target's name. A parentId of "0" also adds nothing. All ids are
                    // compared as strings.
                    if (comment.parentId.toString().equals("0") || (comment.replyToCommentId.toString().equals(comment.parentId.toString()))) {
                    } else {
                        builder.append(" 回复 " + escapeHtml(comment.replyToUser.username));
                    }
                }
                builder.append(":" + '\t');
                builder.append("</font>");
                builder.append("<font color='#666666'>" + escapeHtml(comment.content) + "</font>").append("  ").append(timestamp);
                textView.setText(Html.fromHtml(builder.toString()));
            }
        }
    }

    /**
     * Every user-supplied value passes through here before it joins the markup. String.valueOf
     * turns null into "null", and htmlEncode escapes characters such as < and &, so names or
     * content cannot open tags inside the Html.fromHtml input.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
