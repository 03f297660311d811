/*
 * Shows notifications as RecyclerView rows and sends taps to detail screens. onBindViewHolder
 * first resets the recycled holder, then fills in the avatar, title and content. Only comment and
 * channel notifications get the right-hand preview, from bindContent, and its tap handler, from
 * bindRightClick. Every row gets a whole-row tap handler from bindItemClick. The list passed to
 * the constructor is kept by reference, and removeItem changes it. selectedPosition remembers the
 * row that opened the fans screen, and one reused bottom dialog offers reply, source and report
 * actions for a single comment.
 */
package com.evvarel.beauty.ui.message.notify;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.BottomiOSDialog;
import com.evvarel.beauty.component.emojicon.EmojiconParser;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.message.comment.NotifyCommentActivity;
import com.evvarel.beauty.ui.message.fans.NotifyFansActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.trials.TrialDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

import java.util.List;

public class NotifyItemAdapter extends RecyclerView.Adapter<NotifyItemAdapter.NotifyItemViewHolder> {

  /**
   * A null list counts as zero rows in getItemCount, but binding and removal index into it
   * directly.
   */
  private List<Notifications> items;
  private FrescoImageLoader imageLoader;
  private NotifyFragment fragment;
  /**
   * Created once per adapter and reused by every comment row; showCommentDialog replaces its
   * listener and title before each show.
   */
  private BottomiOSDialog dialog;
  // Row whose fans screen was opened; -1 when none.
  private int selectedPosition = -1;

  public NotifyItemAdapter(List<Notifications> items, FrescoImageLoader imageLoader, NotifyFragment fragment) {
    this.items = items;
    this.imageLoader = imageLoader;
    this.fragment = fragment;
    dialog = new BottomiOSDialog();
  }

  @Override
  public NotifyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
    // params still apply.
    return new NotifyItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify, parent, false));
  }

  @Override
  public void onBindViewHolder(NotifyItemViewHolder holder, int position) {
    // Holders are recycled, so every optional view is hidden and old listeners dropped first.
    // Without this, a row last bound to a tutorial would keep its play icon when reused for a
    // plain comment.
    holder.reset();
    Notifications notifications = items.get(position);
    holder.ivNotifyUserAvatar.loadAvatar(notifications.getCurrentNewUser(), imageLoader);
    holder.tvNotifyTitle.setText(notifications.getTitle());
    holder.tvNotifyContent.setText(notifications.getContent());
    holder.ivNotifyRouterTip.setVisibility(notifications.isSystemLink() ? View.VISIBLE : View.GONE);
    // Other notification types leave the right-hand frame GONE, as reset set it.
    if (notifications.isComment() || notifications.isChannel()) {
      bindContent(holder, notifications);
      bindRightClick(holder, notifications);
    }
    // selectedPosition records the holder's adapter position at tap time when the fans screen is
    // opened from this row.
    bindItemClick(holder, notifications);
  }

  private void bindContent(NotifyItemViewHolder holder, Notifications notifications) {
    holder.flNotifyRight.setVisibility(View.VISIBLE);
    // A deleted item takes precedence: only the delete icon shows, with no cover or tip, whatever
    // the content type.
    if (notifications.isDeleted()) {
      holder.ivNotifyDelete.setVisibility(View.VISIBLE);
    } else if (notifications.contextable instanceof Answer) {
      Answer answer = (Answer) notifications.contextable;
      String imageUrl = answer.getImageUrl();
      // TextUtils.isEmpty treats null and "" alike, so an answer without an image shows its text
      // as the tip instead.
      if (!TextUtils.isEmpty(imageUrl)) {
        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
        imageLoader.display(imageUrl, holder.ivNotifyCoverImage);
      } else {
        holder.tvNotifyTip.setVisibility(View.VISIBLE);
        holder.tvNotifyTip.setText(answer.getContent());
      }
    } else if (notifications.contextable instanceof Tutorial) {
      Tutorial tutorial = (Tutorial) notifications.contextable;
      // Requires tutorial.videos to hold at least one video, since get(0) runs unchecked; the
      // cover is the first image of that first video.
      List<Image> images = tutorial.videos.get(0).images;
      if (images != null && !images.isEmpty()) {
        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
        imageLoader.display(images.get(0).url, holder.ivNotifyCoverImage);
      }
      // The play icon shows for every non-deleted tutorial, even when no cover image was found.
      holder.ivNotifyPlay.setVisibility(View.VISIBLE);
    } else if (notifications.contextable instanceof Good) {
      Good good = (Good) notifications.contextable;
      List<Image> images = good.images;
      if (images != null && !images.isEmpty()) {
        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
        imageLoader.display(images.get(0).url, holder.ivNotifyCoverImage);
      }
    } else if (notifications.contextable instanceof Comment) {
      Comment comment = (Comment) notifications.contextable;
      holder.tvNotifyTip.setVisibility(View.VISIBLE);
      holder.tvNotifyTip.setText(comment.comment);
    } else if (notifications.contextable instanceof Channel) {
      Channel channel = (Channel) notifications.contextable;
      // Replaces the content text set in onBindViewHolder with the channel title.
      holder.tvNotifyContent.setText(channel.title);
      if (channel.images != null && !channel.images.isEmpty()) {
        holder.flNotifyRight.setVisibility(View.VISIBLE);
        holder.ivNotifyCoverImage.setVisibility(View.VISIBLE);
        imageLoader.display(channel.images.get(0).url, holder.ivNotifyCoverImage);
      }
    }
  }

  private void bindRightClick(NotifyItemViewHolder holder, final Notifications notifications) {

    holder.flNotifyRight.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A deleted item normally just toasts. Reply-comment notifications skip that toast and
        // fall through to the type branches, so they can still open their target.
        if (notifications.isDeleted() && (notifications.notificationType != Notifications.NOTIFICATION_TYPE_REPLY_COMMENT)) {
          ToastUtils.showToast(notifications.getDeleteTip());
        } else if (notifications.contextable instanceof Answer) {
          // Opens the answer by the notification's contextableId, not by an id read from the
          // Answer object.
          AnswerDetailActivity.start(fragment.getActivity(), notifications.contextableId);
        } else if (notifications.contextable instanceof Tutorial) {
          TutorialLauncher.start(fragment.getActivity(), (Tutorial) notifications.contextable);
        } else if (notifications.contextable instanceof Good) {
          GoodDetailActivity.start((Good) notifications.contextable);
        } else if (notifications.contextable instanceof Comment) {
          Comment comment = (Comment) notifications.contextable;
          // The notification's own item may be live while the commented item is deleted; that case
          // toasts too.
          if (comment.commentable.isDeleted()) {
            ToastUtils.showToast(notifications.getDeleteTip());
          } else {
            // Matches commentableType against literal type names; any other value does nothing,
            // and commentableType must be non-null.
            if (comment.commentableType.equals("Answer")) {
              AnswerDetailActivity.start(fragment.getActivity(), comment.commentableId);
            } else if (comment.commentableType.equals("Tutorial")) {
              // Tutorials are launched with the commentable object cast to Tutorial; the other
              // types pass only commentableId.
              TutorialLauncher.start(fragment.getActivity(), (Tutorial) comment.commentable);
            } else if (comment.commentableType.equals("Trial")) {
              TrialDetailActivity.start(fragment.getActivity(), comment.commentableId);
            } else if (comment.commentableType.equals("Good")) {
              GoodDetailActivity.start(comment.commentableId);
            }
          }
        } else if (notifications.contextable instanceof Channel) {
          Channel channel = (Channel) notifications.contextable;
          ChannelDetailActivity.start(fragment.getActivity(), channel.id, channel.isPreview());
        }
      }
    });
  }

  private void bindItemClick(final NotifyItemViewHolder holder, final Notifications notifications) {
    // Checks run in order, so a system-link notification is always routed by ContentRouter even if
    // it would also match the follow or comment checks.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (notifications.isSystemLink()) {
          new ContentRouter(fragment.getActivity()).open(notifications.contextableType, notifications.contextableId, notifications.contextable);
        } else if (notifications.isFollow()) {
          NotifyFansActivity.start(fragment, notifications.id);
          // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder being removed,
          // which reads the same as "none".
          selectedPosition = holder.getAdapterPosition();
        } else if (notifications.isComment()) {
          // A grouped comment notification opens the comment list screen. A single one opens the
          // action dialog, unless the comment was deleted; then the tap does nothing.
          if (notifications.isCollection()) {
            NotifyCommentActivity.start(fragment.getActivity(), notifications.id);
          } else {
            if (!notifications.isCommentDelete()) {
              showCommentDialog(notifications);
            }
          }
        } else if (notifications.isAnswer()) {
          // Answer notifications open the answer held in notificationable, by that answer's own
          // id.
          if (notifications.notificationable != null && notifications.notificationable instanceof Answer) {
            Answer answer = (Answer) notifications.notificationable;
            AnswerDetailActivity.start(fragment.getActivity(), answer.id);
          }
        } else if (notifications.isChannel()) {
          if (notifications.isDeleted()) {
            ToastUtils.showToast(notifications.getDeleteTip());
          } else {
            // Assumes a non-deleted channel notification carries a Channel as contextable.
            Channel channel = (Channel) notifications.contextable;
            ChannelDetailActivity.start(fragment.getActivity(), channel.id, channel.isPreview());
          }
        } else if (notifications.notificationType == Notifications.NOTIFICATION_TYPE_INVITE_ANSWER) {
          if (notifications.isDeleted()) {
            ToastUtils.showToast(notifications.getDeleteTip());
          } else {
            Question question = (Question) notifications.contextable;
            QuestionDetailActivity.start(fragment.getActivity(), question.id);
          }
        }
      }
    });
  }

  /**
   * Sets a listener that captures this notification, then titles the dialog with the sender's name
   * and content and shows it. Reply passes the notification to the fragment's comment input.
   * Source opens the commented item by type. Report opens a web page for the comment.
   */
  private void showCommentDialog(final Notifications notifications) {
    dialog.setOnDiaLogItemClick(new BottomiOSDialog.OnItemClickListener() {
      @Override
      public void onReplyClick(View view) {
        fragment.showCommentInput(notifications);
      }

      @Override
      public void onSourceClick(View view) {
        if (notifications.notificationable != null && notifications.notificationable instanceof Comment) {
          Comment comment = (Comment) notifications.notificationable;
          if (comment.commentableType.equals("Answer")) {
            AnswerDetailActivity.start(fragment.getActivity(), comment.commentableId);
          } else if (comment.commentableType.equals("Tutorial")) {
            // Here the tutorial is opened by id through TutorialActivity, unlike the right-hand
            // tap, which passes the Tutorial object to TutorialLauncher.
            TutorialActivity.start(fragment.getActivity(), comment.commentableId, false);
          } else if (comment.commentableType.equals("Trial")) {
            TrialDetailActivity.start(fragment.getActivity(), comment.commentableId);
          } else if (comment.commentableType.equals("Good")) {
            GoodDetailActivity.start(comment.commentableId);
          }
        }
      }

      @Override
      public void onReportClick(View view) {
        if (notifications.notificationable != null && notifications.notificationable instanceof Comment) {
          Comment comment = (Comment) notifications.notificationable;
          // The report page URL comes from the comment's id and the kind "comment".
          WebActivity.start(fragment.getActivity(), H5PackageManager.getInstance().getReportUrl(comment.id, "comment"));
        }
      }
    });
    User user = notifications.getCurrentNewUser();
    // Emoji in the content are parsed into spans sized by the emojicon_size dimension, so they
    // render in the dialog title.
    CharSequence sb = EmojiconParser.parse(fragment.getActivity(), notifications.content, fragment.getResources().getDimensionPixelSize(R.dimen.emojicon_size), 1.0f, "\n", " ");
    // A notification with no user gets an empty name rather than a null.
    dialog.setTitle(user == null ? "" : user.userName, sb);
    dialog.show(fragment.getChildFragmentManager());
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  /**
   * -1 when no row has opened the fans screen, or after clearSelectedPosition or removeItem.
   */
  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void clearSelectedPosition() {
    selectedPosition = -1;
  }


  /**
   * Removes the row from the shared list and notifies only that position, so the row animates out.
   * The stored position is cleared because later rows shift. Example: with rows 0–4, removeItem(2)
   * makes old row 3 the new row 2, so a kept selectedPosition of 3 would point at the wrong row.
   */
  public void removeItem(int position) {
    items.remove(position);
    notifyItemRemoved(position);
    clearSelectedPosition();
  }

  public static class NotifyItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_notify_userAvatar)
    public UserAvatarCircleImageView ivNotifyUserAvatar;
    @BindView(R.id.tv_notify_title)
    public MyTextView tvNotifyTitle;
    @BindView(R.id.tv_notify_content)
    public EmojiconTextView tvNotifyContent;
    @BindView(R.id.tv_notify_tip)
    public EmojiconTextView tvNotifyTip;
    @BindView(R.id.iv_notify_coverImage)
    public MyDefaultImageView ivNotifyCoverImage;
    @BindView(R.id.iv_notify_play)
    public MyImageView ivNotifyPlay;
    @BindView(R.id.iv_notify_delete)
    public MyImageView ivNotifyDelete;
    @BindView(R.id.fl_notify_right)
    public FrameLayout flNotifyRight;
    @BindView(R.id.iv_notify_routerTip)
    public MyImageView ivNotifyRouterTip;

    public NotifyItemViewHolder(View itemView) {
      super(itemView);
      // Fills the @BindView fields from itemView; a missing or mistyped view fails here, at holder
      // creation.
      ButterKnife.bind(this, itemView);
    }


    /**
     * Restores the hidden default state before each bind. The tip text is not cleared, only
     * hidden, because bindContent sets it whenever it shows the tip.
     */
    public void reset() {
      flNotifyRight.setVisibility(View.GONE);
      tvNotifyTip.setVisibility(View.GONE);
      ivNotifyCoverImage.setVisibility(View.GONE);
      ivNotifyPlay.setVisibility(View.GONE);
      ivNotifyRouterTip.setVisibility(View.GONE);
      ivNotifyDelete.setVisibility(View.GONE);
      tvNotifyContent.setText("");
      this.itemView.setOnClickListener(null);
      // Non-comment, non-channel rows never get a right-hand listener, so the previous row's
      // listener must be removed here.
      flNotifyRight.setOnClickListener(null);
    }
  }
}
