/*
 * Renders one comment row in a multi-type list: initView looks up the avatar, title, date, content
 * and reply views once, bindView attaches a row click, and bindData fills the views for each
 * comment. The row click reads currentComment, which each bindData call replaces, so a click
 * reports the comment bound last. The reply button instead captures its own comment at bind time.
 * Both clicks go to an optional CommentItemListener and do nothing when it is null.
 */
package com.evvarel.beauty.ui.comment.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class CommentItem implements ItemViewDelegate<Comment> {
    /**
     * Copied into every bound comment; 0 when built with the listener-only constructor.
     */
    private final long publishUserId;
    private CommentItemListener listener;
    private UserAvatarCircleImageView avatarView;
    private MyTextView titleView, dateView, replyView;
    private EmojiconTextView contentView;
    private FrescoImageLoader avatarBinder;
    /**
     * Comment passed to the latest bindData call; the row click listener from bindView reads it.
     */
    private Comment currentComment;

    public CommentItem(long publishUserId, CommentItemListener listener) {
        this.publishUserId = publishUserId;
        this.listener = listener;
    }

    public CommentItem(CommentItemListener listener) {
        this.publishUserId = 0;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void initView(View view) {
        // One image loader per holder, reused for every avatar it loads.
        avatarBinder = new FrescoImageLoader();
        avatarView = (UserAvatarCircleImageView) view.findViewById(R.id.iv_comment_icon);
        titleView = (MyTextView) view.findViewById(R.id.tv_comment_title);
        dateView = (MyTextView) view.findViewById(R.id.tv_comment_date);
        contentView = (EmojiconTextView) view.findViewById(R.id.tv_comment_content);
        replyView = (MyTextView) view.findViewById(R.id.tv_comment_reply);
    }

    @Override
    public void bindView(View view) {
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View view) {
                if (listener != null) {
                    listener.onCommentClick(currentComment);
                }
            }
        });
    }

    @Override
    public void bindData(final Comment data, int position) {
        currentComment = data;
        final User user = data.getUser();
        // Writes publishUserId into the comment model itself, so the model keeps it after binding.
        data.setPublishUserId(publishUserId);
        avatarView.loadAvatar(user, avatarBinder);

        // The reply-user text is parsed as HTML before it is shown.
        titleView.setText(Html.fromHtml(data.getReplyUser()));
        dateView.setText(data.getCreatedTime());

        String commentStr = data.getComment();

        // A non-empty comment fills the content text and the reply button; an empty one clears them.
        if (!TextUtils.isEmpty(commentStr)) {
            // Trims the text and then removes line feeds, e.g. "  hi\nthere  " is shown as
            // "hithere".
            commentStr = commentStr.trim();
            commentStr = commentStr.replaceAll("\n", "");

            contentView.setText(commentStr);

            // Reply is offered only for comments by another user; a null user hides it.
            replyView.setVisibility(user != null && !user.isSelf() ? View.VISIBLE : View.GONE);
            replyView.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSingleClick(View view) {
                    if (listener != null) {
                        listener.onReplyClick(data);
                    }
                }
            });
        } else {
            // Rows are reused, so the empty branch clears the text, hides reply and drops the old
            // listener rather than leaving the previous comment's state in place.
            contentView.setText("");
            replyView.setVisibility(View.GONE);
            replyView.setOnClickListener(null);
        }
    }

    public interface CommentItemListener {
        void onCommentClick(Comment comment);

        void onReplyClick(Comment comment);
    }
}
