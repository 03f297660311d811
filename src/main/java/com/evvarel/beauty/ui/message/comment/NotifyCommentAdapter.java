/*
 * Binds each comment notification to the shared notify item layout: avatar, a title made of the
 * user name and an action phrase, the comment text, and a right-hand preview of what was commented
 * on. Tapping the row opens a bottom options dialog with reply, view-source and report actions,
 * but only while the commented object still exists. Tapping the right-hand area opens that
 * object's screen or shows a deleted notice. The comment list is only read here; the activity
 * supplies strings, navigation context, the fragment manager and the reply dialog.
 */
package com.evvarel.beauty.ui.message.comment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.BottomiOSDialog;
import com.evvarel.beauty.component.emojicon.EmojiconParser;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.message.notify.NotifyItemAdapter;
import com.evvarel.beauty.ui.trials.TrialDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

import java.util.List;

public class NotifyCommentAdapter extends RecyclerView.Adapter<NotifyItemAdapter.NotifyItemViewHolder> {
    private List<Comment> comments;
    private FrescoImageLoader imageLoader;
    private NotifyCommentActivity activity;
    /**
     * One options dialog is shared by all rows; showOptionsDialog swaps its listener and title on
     * each tap.
     */
    private BottomiOSDialog dialog;

    public NotifyCommentAdapter(List<Comment> comments, FrescoImageLoader imageLoader, NotifyCommentActivity activity) {
        this.comments = comments;
        this.imageLoader = imageLoader;
        this.activity = activity;
        dialog = new BottomiOSDialog();
    }

    @Override
    public NotifyItemAdapter.NotifyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, parent, false);
        return new NotifyItemAdapter.NotifyItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotifyItemAdapter.NotifyItemViewHolder holder, int position) {
        // The branches below only ever make views visible, so reset runs first on every bind so
        // that a recycled holder starts from its reset state.
        holder.reset();
        final Comment comment = comments.get(position);
        holder.ivNotifyUserAvatar.loadAvatar(comment.user, imageLoader);

        // Example: a non-reply comment on an Answer reads as the user name, a space, then the
        // notify_comment_answer string.
        StringBuilder sb = new StringBuilder(User.getUserName(comment.user));
        sb.append(" ").append(getActionText(comment.commentableType, comment.isReply()));

        holder.tvNotifyTitle.setText(sb.toString());
        holder.tvNotifyContent.setText(comment.comment);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // Rows whose commented object is missing or deleted ignore taps, so the dialog's
                // view-source action never targets a removed object.
                if (comment.commentable == null || comment.commentable.isDeleted()) {
                    return;
                }
                showOptionsDialog(comment);
            }
        });
        // The right-hand area is shown on every row, including deleted ones, where a tap gives a
        // toast instead of navigating.
        holder.flNotifyRight.setVisibility(View.VISIBLE);
        holder.flNotifyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if (comment.commentable == null || comment.commentable.isDeleted()) {
                    ToastUtils.showToast(comment.getDeletedTip());
                } else {
                    // Navigation is chosen by commentableType: a Tutorial is launched from the
                    // loaded object, the other types pass only commentableId, and any other type
                    // does nothing.
                    if (comment.commentableType.equals("Answer")){
                        AnswerDetailActivity.start(activity,comment.commentableId);
                    }else if (comment.commentableType.equals("Tutorial")){
                        TutorialLauncher.start(activity,(Tutorial)comment.commentable);
                    }else if (comment.commentableType.equals("Trial")){
                        TrialDetailActivity.start(activity,comment.commentableId);
                    }else if (comment.commentableType.equals("Good")){
                        GoodDetailActivity.start(comment.commentableId);
                    }
                }
            }
        });
        // Replies preview the replied-to comment's text; if that comment is null or deleted, the
        // delete icon is shown instead.
        if (comment.isReply()) {
            if (comment.replyToComment == null || comment.replyToComment.isDeleted()) {
                holder.ivNotifyDelete.setVisibility(View.VISIBLE);
            } else {
                holder.tvNotifyTip.setVisibility(View.VISIBLE);
                holder.tvNotifyTip.setText(comment.replyToComment.comment);
            }
        } else {
            // For a top-level comment the preview depends on the commented object's class: an
            // Answer shows its image, or its text when the image URL is empty. A Tutorial shows
            // the first image of its first video plus a play icon, even with no image. A Good
            // shows its first image, and other classes leave the preview empty.
            if (comment.commentable == null || comment.commentable.isDeleted()) {
                holder.ivNotifyDelete.setVisibility(View.VISIBLE);
            } else {
                if (comment.commentable instanceof Answer) {
                    Answer answer = (Answer) comment.commentable;
                    String imgUrl = answer.getImageUrl();
                    if (!TextUtils.isEmpty(imgUrl)) {
                        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
                        imageLoader.display(imgUrl, holder.ivNotifyCoverImage);
                    } else {
                        holder.tvNotifyTip.setVisibility(View.VISIBLE);
                        holder.tvNotifyTip.setText(answer.getContent());
                    }
                } else if (comment.commentable instanceof Tutorial) {
                    List<Image> images = ((Tutorial) comment.commentable).videos.get(0).images;
                    if (images != null && !images.isEmpty()) {
                        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
                        imageLoader.display(images.get(0).url, holder.ivNotifyCoverImage);
                    }
                    holder.ivNotifyPlay.setVisibility(View.VISIBLE);
                }else if (comment.commentable instanceof Good) {
                    List<Image> images = ((Good) comment.commentable).images;
                    if (images != null && !images.isEmpty()) {
                        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
                        imageLoader.display(images.get(0).url, holder.ivNotifyCoverImage);
                    }
                }
            }
        }
    }

    /**
     * Replies always get the reply phrase; otherwise Answer, Tutorial and Good get their own
     * phrase and any other type falls back to the reply phrase, so a non-reply comment on a Trial
     * reads the same as a reply.
     */
    private String getActionText(String entityType, boolean isReply) {
        return isReply ? activity.getString(R.string.notify_reply_comment):(entityType.equals("Answer") ? activity.getString(R.string.notify_comment_answer) :
                (entityType.equals("Tutorial") ? activity.getString(R.string.notify_comment_tutorial):(entityType.equals("Good") ? activity.getString(R.string.notify_comment_good): activity.getString(R.string.notify_reply_comment))));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    private void showOptionsDialog(final Comment comment) {
        // The listener is replaced on every call, so callbacks act on the comment tapped last.
        dialog.setOnDiaLogItemClick(new BottomiOSDialog.OnItemClickListener() {
            @Override
            public void onReplyClick(View v) {
                activity.showCommentInput(comment);
            }

            @Override
            public void onSourceClick(View v) {
                // Unlike the right-hand tap, a Tutorial is opened here through TutorialActivity by
                // id, with false as the third argument.
                if (comment.commentableType.equals("Answer")) {
                    AnswerDetailActivity.start(activity, comment.commentableId);
                } else if (comment.commentableType.equals("Tutorial")) {
                    TutorialActivity.start(activity, comment.commentableId, false);
                }else if (comment.commentableType.equals("Trial")){
                    TrialDetailActivity.start(activity,comment.commentableId);
                }else if (comment.commentableType.equals("Good")){
                    GoodDetailActivity.start(comment.commentableId);
                }
            }

            @Override
            public void onReportClick(View v) {
                // The report page URL is built from the comment id and the type name comment.
                WebActivity.start(activity, H5PackageManager.getInstance().getReportUrl(comment.id, "comment"));
            }
        });
        User user = comment.user;
        // The comment text is run through the emoji parser at the emojicon_size dimension before
        // it becomes the dialog body.
        CharSequence charSequence = EmojiconParser.parse(activity, comment.comment, activity.getResources().getDimensionPixelSize(R.dimen.emojicon_size), 1f, "\n", " ");
        // A comment without a user gets an empty name in the title.
        dialog.setTitle(user == null ? "" : user.userName, charSequence);
        dialog.show(activity.getSupportFragmentManager());
    }
}
