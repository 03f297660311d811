/*
 * Builds and fills one floor of a comment tree. The constructor inflates the layout once, and bind
 * fills it from a comment, rebuilding the reply rows and click handlers each time. Taps go to the
 * TreeCommentCallback together with the floor's root view and position, so the caller decides what
 * answering or deleting does. Replies are shown as HTML lines, and user text is escaped before it
 * is put in.
 */
package com.evvarel.meiya.ui.post.tree;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.post.more.CommentsMoreReplyActivity;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * One floor of a post's comment tree: author, floor, time, text, the first replies and a link to
 * all replies. A tap on the floor or a reply answers it, the delete link of one's own floor or a
 * tap on one's own reply deletes it (through TreeCommentCallback).
 */
public class TreeCommentViewHolder {
    private final Context context;
    private final TreeCommentCallback callback;
    private final View rootView;
    private final UserAvatarImageView ivAvatar;
    private final UserNameTextView tvName;
    private final TextView tvFloor;
    private final TextView tvTime;
    private final EmojiconTextView tvComment;
    private final TextView tvDelete;
    private final LinearLayout llReplies;
    private final TextView tvMoreReply;
    /**
     * Comment type passed to the all-replies screen; it stays "Post" unless setCommentType is
     * called before the link is tapped.
     */
    private String commentType = "Post";

    public TreeCommentViewHolder(Context context, TreeCommentCallback callback) {
        this.context = context;
        this.callback = callback;
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.my_post_tree_comment_item, null, false);
        ivAvatar = (UserAvatarImageView) rootView.findViewById(R.id.ivAvatar);
        tvName = (UserNameTextView) rootView.findViewById(R.id.tvName);
        tvFloor = (TextView) rootView.findViewById(R.id.tvFloor);
        tvTime = (TextView) rootView.findViewById(R.id.tvTime);
        tvComment = (EmojiconTextView) rootView.findViewById(R.id.tvComment);
        tvDelete = (TextView) rootView.findViewById(R.id.tvDelete);
        llReplies = (LinearLayout) rootView.findViewById(R.id.llReplies);
        tvMoreReply = (TextView) rootView.findViewById(R.id.tvMoreReply);
    }

    public View getRootView() {
        return rootView;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    /**
     * Can be called again with another comment: every listener is replaced and the reply rows are
     * rebuilt from scratch. A null comment leaves everything as it was.
     */
    public void bind(final Comment comment, final int position, final int commentableId, User author, FrescoImageLoader imageLoader) {
        if (comment == null) {
            return;
        }
        ivAvatar.bindUserFresco(comment.user, imageLoader);
        tvName.bindUser(comment.user, false);
        // The floor is marked as the author's only when an author is given and the comment has a
        // user id.
        boolean byAuthor = author != null && comment.userId != null && comment.userId == author.id;
        // For example, floor 3 by the author shows "3楼 楼主", and a null floor by the author shows "
        // 楼主" with its leading space.
        tvFloor.setText((comment.floor == null ? "" : comment.floor + "楼") + (byAuthor ? " 楼主" : ""));
        // createdTime is in seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic, so large values do not overflow int.
        tvTime.setText(comment.createdTime == null ? "" : DateUtils2.formatTime(comment.createdTime * 1000L));
        tvComment.setText(comment.content);

        // A tap anywhere on the floor answers the floor itself.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onReplyComment(rootView, position, comment);
            }
        });
        // The delete link is visible only on the logged-in user's own floor, though its listener
        // is set either way.
        tvDelete.setVisibility(isMine(comment) ? View.VISIBLE : View.GONE);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeleteComment(rootView, position, comment);
            }
        });

        // Rows from the previous bind are cleared first; otherwise replies would pile up across
        // binds.
        llReplies.removeAllViews();
        // comment.children has to be non-null here, because it is iterated directly; each reply
        // gets a freshly inflated row.
        for (final Comment reply : comment.children) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.my_post_tree_comment_reply, llReplies, false);
            row.setText(Html.fromHtml(replyLine(comment, reply)));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on one's own reply deletes it instead of answering it; other people's
                    // replies are answered.
                    if (isMine(reply)) {
                        callback.onDeleteCommentReply(rootView, position, comment, reply);
                    } else {
                        callback.onReplyCommentReply(rootView, position, comment, reply);
                    }
                }
            });
            llReplies.addView(row);
        }
        // The reply area is hidden when there are no embedded replies.
        llReplies.setVisibility(comment.children.isEmpty() ? View.GONE : View.VISIBLE);

        // A null count counts as 0, which hides the link.
        int replies = comment.repliesCount == null ? 0 : comment.repliesCount;
        // The link shows only when the server reports more replies than are embedded. For example,
        // 5 replies with 3 children shows "查看全部5条回复", while 3 with 3 hides it.
        if (replies > comment.children.size()) {
            tvMoreReply.setVisibility(View.VISIBLE);
            tvMoreReply.setText("查看全部" + replies + "条回复");
            tvMoreReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full reply list with the comment type, the commentable id and this
                    // floor.
                    CommentsMoreReplyActivity.enterActivity(context, commentType, commentableId, comment);
                }
            });
        } else {
            tvMoreReply.setVisibility(View.GONE);
        }
    }

    /**
     * True only with a login and a non-null user id that matches the current user's id.
     */
    private static boolean isMine(Comment comment) {
        return comment.userId != null && UserManager.getInstance().isLoggedIn()
                && comment.userId == UserManager.getInstance().getUserId();
    }

    /** "name: text", or "name 回复 other: text" when the reply answers another reply. */
    private static String replyLine(Comment floor, Comment reply) {
        // Builds HTML for Html.fromHtml, with the name part in grey and the reply text after the
        // closing font tag.
        StringBuilder line = new StringBuilder("<font color='#999999'>");
        // A reply without a user shows "账号已删除". Names go through htmlEncode, so characters such as
        // < or & in a name cannot change the markup.
        line.append(reply.user == null ? "账号已删除" : TextUtils.htmlEncode(String.valueOf(reply.user.username)));
        // The "回复 other" part appears only when the reply answers a comment other than the floor;
        // a reply to the floor itself shows just the name.
        if (reply.replyToUser != null && reply.replyToCommentId != null && !reply.replyToCommentId.equals(floor.id)) {
            line.append(" 回复 ").append(TextUtils.htmlEncode(String.valueOf(reply.replyToUser.username)));
        }
        // String.valueOf turns a null content into the text "null" rather than throwing.
        line.append(": </font>").append(TextUtils.htmlEncode(String.valueOf(reply.content)));
        return line.toString();
    }
}
