/*
 * Inflates one full comment row and fills it from a Comment: avatar and name, floor number with
 * relative time, text, nested replies through PostsCommentsChildAdapter, attached images, and a
 * label for further replies. createView must run before bind, because bind writes into the views
 * that createView looks up. The delete button appears only on the signed-in user's own comments.
 * Its click posts a ShowDeleteCommentDialogEvent on EventBus rather than deleting here.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LinearListView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.posts.PostsCommentsChildAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class FullCommentViewHolder {
    public UserAvatarImageView avatar;
    public UserNameTextView userName;
    public TextView floorTime;
    public EmojiconTextView content;
    public LinearListView childList;
    public TextView moreReplies;
    public TextView replyButton;
    public TextView deleteButton;
    public LinearLayout imageContainer;
    public ImageView expandIcon;

    public ImageView ownerBadge;
    private Context context;

    public FullCommentViewHolder(Context context) {
        this.context = context;
    }

    public View createView() {
        // Inflated with a null parent, so root layout attributes that need a parent are not
        // applied.
        View commentView = LayoutInflater.from(context).inflate(R.layout.full_comment_item, null);
        avatar = (UserAvatarImageView) commentView.findViewById(R.id.avatar);
        userName = (UserNameTextView) commentView.findViewById(R.id.name);
        floorTime = (TextView) commentView.findViewById(R.id.floor_time);
        content = (EmojiconTextView) commentView.findViewById(R.id.content);
        childList = (LinearListView) commentView.findViewById(R.id.childList);
        moreReplies = (TextView) commentView.findViewById(R.id.more_replies);
        replyButton = (TextView) commentView.findViewById(R.id.reply_button);
        deleteButton = (TextView) commentView.findViewById(R.id.delete_button);
        imageContainer = (LinearLayout) commentView.findViewById(R.id.image_container);
        expandIcon = (ImageView) commentView.findViewById(R.id.expandIcon);
        ownerBadge = (ImageView) commentView.findViewById(R.id.owner_badge);
        return commentView;
    }

    /**
     * postUser is the post's author and is used only for the owner badge. INVISIBLE rather than
     * GONE keeps the row layout the same whether or not the buttons show.
     */
    public void bind(final Comment comment, User postUser, DisplayImageOptions options) {
        PostsCommentsChildAdapter childAdapter = new PostsCommentsChildAdapter(context);
        User commentUser = comment.user;
        if (commentUser != null) {
            replyButton.setVisibility(View.VISIBLE);
            // Prefixing "" turns the numeric id into a string so it can be compared with
            // AppHelper.getUserId().
            if (("" + commentUser.id).equals(AppHelper.getUserId())) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.INVISIBLE);
            }
            // The comment's author is matched to the post's author by username, not by id.
            if (comment.user != null && postUser != null && comment.user.username.equals(postUser.username))
                ownerBadge.setVisibility(View.VISIBLE);
            else
                ownerBadge.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
            replyButton.setVisibility(View.INVISIBLE);
            ownerBadge.setVisibility(View.INVISIBLE);
        }
        userName.bindUserShowingBadge(commentUser, false);
        avatar.setUser(commentUser);
        // createdTime is in seconds. Multiplying by a long 1000 gives long milliseconds, e.g.
        // 1500000000 becomes 1500000000000.
        Long timeMillis = comment.createdTime * (long) 1000;
        Date commentDate = new Date(timeMillis);
        floorTime.setText(comment.floor + "楼" + "   " + DateTimeUtil.formatRelativeTime(commentDate.getTime()));
        content.setText(TextUtil.trimTrailingNewlines(comment.content));
        // Example: repliesCount 5 with 2 children loaded gives moreCount 3, and the label shows 3.
        // With repliesCount 3 the label stays hidden even if fewer replies are loaded.
        int moreCount = comment.repliesCount - comment.children.size();
        if (comment.repliesCount > 3 && moreCount > 0) {
            expandIcon.setVisibility(View.VISIBLE);
            moreReplies.setVisibility(View.VISIBLE);
            moreReplies.setText("更多" + moreCount + "条评论");
        } else {
            expandIcon.setVisibility(View.GONE);
            moreReplies.setVisibility(View.GONE);
        }
        // The listener is set only while the button is visible; an INVISIBLE button receives no
        // taps.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDeleteCommentDialogEvent event = new ShowDeleteCommentDialogEvent(comment);
                    EventBus.getDefault().post(event);
                }
            });
        }
        childAdapter.setItems(comment.children);
        childAdapter.setParentComment(comment);
        childList.setAdapter(childAdapter);
        // Runs after the hiding branch above, so any loaded child brings the expand icon back even
        // when the more-replies label is hidden.
        if (comment.children != null && comment.children.size() > 0) {
            expandIcon.setVisibility(View.VISIBLE);
        }
        ArrayList<Image> images = (ArrayList<Image>) comment.images;
        if (images.size() > 0) {
            imageContainer.setVisibility(View.VISIBLE);
            ViewUtil.showImages(context, imageContainer, images);
        } else
            imageContainer.setVisibility(View.GONE);
    }

    /**
     * Carries the payload for EventBus. bind creates it with the Comment to delete, and
     * subscribers read value.
     */
    public static class ShowDeleteCommentDialogEvent<T> {
        public T value;

        public ShowDeleteCommentDialogEvent(T outter) {
            value = outter;
        }
    }
}
