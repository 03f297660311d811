/*
 * Renders each like, favorite or agree notification as a list row and opens the related item when
 * the row is tapped. The list passed in is the list presenter's item list, so it grows as pages
 * load, and the adapter only reads it. Each bind first resets the holder to a hidden, click-free
 * state. Helper methods then turn the notification's type, feed model and interactionable type
 * into the action line, title, content, cover and play icon. Title and row taps go through
 * openDetail, which picks a detail screen from the model's class or shows a deleted-item toast.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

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
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.LikeAndFavorite;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.meiya.R;

import java.util.List;


public class LikeAndFavoriteItemAdapter extends RecyclerView.Adapter
{


  /**
   * Not copied; getItemCount treats a null list as empty.
   */
  private List<LikeAndFavorite> items;
  private FrescoImageLoader imageLoader;
  /**
   * Supplies string and color resources and the activity used to start detail screens.
   */
  private LikeAndFavoriteFragment fragment;


  public LikeAndFavoriteItemAdapter(List<LikeAndFavorite> items,
                                    FrescoImageLoader imageLoader, LikeAndFavoriteFragment fragment)
  {
    super();
    this.items = items;
    this.imageLoader = imageLoader;
    this.fragment = fragment;
  }


  @Override
  public LikeAndFavoriteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createItemViewHolder(parent, viewType);
  }


  /**
   * Inflates the row without attaching it to the parent, because RecyclerView attaches it itself.
   */
  public LikeAndFavoriteItemViewHolder createItemViewHolder(ViewGroup parent, int viewType)
  {
    return new LikeAndFavoriteItemViewHolder(
            LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.item_notify_like_and_favorite, parent, false));
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindViewHolder((LikeAndFavoriteItemViewHolder) holder, position);
  }


  public void bindViewHolder(final LikeAndFavoriteItemViewHolder holder, int position)
  {
    // A recycled holder still carries the previous row's visibility and click listener, so
    // everything shown conditionally below starts hidden.
    holder.reset();
    final LikeAndFavorite item = items.get(position);
    holder.ivNotifyLikeUserAvatar.loadAvatar(item.user, imageLoader);

    // The action line is the user name, a space and the action text. For a type outside the three
    // handled cases the action text is empty, leaving just the name and a trailing space.
    String userName = User.getUserName(item.user);
    StringBuilder builder = new StringBuilder(userName);
    String actionText = getActionText(item.type, item.model);
    builder.append(" ").append(actionText);
    holder.tvNotifyLikeTitleTip.setText(builder.toString());

    String title = getTitle(item.model);
    // The title stays hidden when empty. An answer's question title may be null, which
    // TextUtils.isEmpty also treats as empty.
    if(!TextUtils.isEmpty(title))
    {
      holder.tvNotifyLikeTitle.setVisibility(View.VISIBLE);
      holder.tvNotifyLikeTitle.setText(title);
      holder.tvNotifyLikeTitle.setOnClickListener(new View.OnClickListener()
      {
        @Override
        @Instrumented
        public void onClick(View v)
        {
          VdsAgent.onClick(this, v);
          // Passing true opens an answer's question, and this is allowed even when the model is
          // deleted.
          openDetail(item, true);
        }
      });
    }

    // A null model counts as deleted: only the delete marker is shown on the right, and the
    // content line is hidden.
    if(isModelDeleted(item.model))
    {
      holder.flNotifyLikeRight.setVisibility(View.VISIBLE);
      holder.ivNotifyLikeDelete.setVisibility(View.VISIBLE);
      holder.tvNotifyLikeContent.setVisibility(View.GONE);
    }
    else
    {
      holder.tvNotifyLikeContent.setTextColor
              (fragment.getResources().getColor(
                      item.model == null ? R.color.colorGray : R.color.color_black));
      // Tutorials have no content text, so for them the content line is hidden.
      String content = getContent(item.model, item.interactionableType);
      holder.tvNotifyLikeContent.setVisibility(
              TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
      holder.tvNotifyLikeContent.setText(content);

      String coverImageUrl = getCoverImageUrl(item.model);
      // The right-hand frame appears only when there is a cover to show.
      if(!TextUtils.isEmpty(coverImageUrl))
      {
        holder.flNotifyLikeRight.setVisibility(View.VISIBLE);
        holder.ivNotifyLikeCoverImage.setVisibility(View.VISIBLE);
        imageLoader.display(coverImageUrl, holder.ivNotifyLikeCoverImage);
      }

      // Only tutorials get the play icon over their cover.
      boolean showPlay = item.model != null && (item.model instanceof Tutorial);
      holder.ivNotifyLikePlay.setVisibility(showPlay ? View.VISIBLE : View.GONE);
    }

    // A tap on the row opens the answer, tutorial or good itself rather than the question.
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      @Instrumented
      public void onClick(View v)
      {
        VdsAgent.onClick(this, v);
        openDetail(item, false);
      }
    });
  }


  /**
   * True for a null model as well as for one that reports itself deleted.
   */
  private boolean isModelDeleted(FeedModel model)
  {
    return model == null || model.isDeleted();
  }


  /**
   * Only Tutorial is tested. So TYPE_LIKE with a Tutorial gives notify_like_tutorial, while
   * TYPE_LIKE with a Good, an Answer or a null model gives notify_like_good.
   */
  private String getActionText(int type, FeedModel model)
  {
    String actionText = "";
    switch (type)
    {
      // like
      case LikeAndFavorite.TYPE_LIKE:
        boolean likeTutorial = model instanceof Tutorial;
        actionText =
                likeTutorial ?
                        fragment.getString(R.string.notify_like_tutorial) :
                        fragment.getString(R.string.notify_like_good);
        break;

      // favorite
      case LikeAndFavorite.TYPE_FAVORITE:
        boolean favoriteTutorial = model instanceof Tutorial;
        actionText =
                favoriteTutorial ?
                        fragment.getString(R.string.notify_favorite_tutorial) :
                        fragment.getString(R.string.notify_favorite_good);
        break;

      // agree with an answer
      case LikeAndFavorite.TYPE_AGREE:
        actionText =
                fragment.getString(R.string.notify_agree_answer);
        break;

      default:
        break;
    }
    return actionText;
  }


  /**
   * Only answers and tutorials have a title. An answer uses its question's title, which is empty
   * without a question and is not cleared when the answer is deleted. A tutorial uses its own
   * title unless it is deleted. Every other model gives an empty string.
   */
  private String getTitle(FeedModel model)
  {
    String title = "";
    if(model != null)
    {
      if(model instanceof Answer)
      {
        Answer answer = (Answer) model;
        title = answer.question == null ? "" : answer.question.title;
      }
      else if(model instanceof Tutorial)
      {
        title = isModelDeleted(model) ? "" : ((Tutorial) model).title;
      }
    }
    return title;
  }


  /**
   * Answers give the text joined from their details and goods give their content. Tutorials and
   * other models give an empty string, and a null model gives the deleted text for the
   * interactionable type.
   */
  private String getContent(FeedModel model, String interactionableType)
  {
    String content = "";
    if(model == null)
    {
      content = getDeletedText(interactionableType);
    }
    else if(model instanceof Answer)
    {
      content = Detail.getDetailListContent(((Answer) model).details);
    }
    else if(model instanceof Good)
    {
      content = ((Good) model).content;
    }
    return content;
  }


  /**
   * Compares the interactionable type exactly, including case, with three names. Any other value,
   * null or empty gives an empty string.
   */
  private String getDeletedText(String type)
  {
    String text = "";
    if(!TextUtils.isEmpty(type))
    {
      if(type.equals("Answer"))
      {
        text = fragment.getString(R.string.answer_deleted);
      }
      else if(type.equals("Tutorial"))
      {
        text = fragment.getString(R.string.tutorial_deleted);
      }
      else if(type.equals("Good"))
      {
        text = fragment.getString(R.string.good_deleted);
      }
    }
    return text;
  }


  /**
   * Takes the first image of a tutorial's first video, the image from an answer with non-empty
   * details, or a good's first image. Any missing or empty list leaves the empty default, so no
   * cover is shown.
   */
  private String getCoverImageUrl(FeedModel model)
  {
    String coverImageUrl = "";
    if(model != null)
    {
      if(model instanceof Tutorial)
      {
        Tutorial tutorial = (Tutorial) model;
        if (tutorial.videos != null && !tutorial.videos.isEmpty())
        {
          List<Image> images = tutorial.videos.get(0).images;
          if (images != null && !images.isEmpty())
          {
            coverImageUrl = images.get(0).url;
          }
        }
      }
      else if(model instanceof Answer)
      {
        Answer answer = (Answer) model;
        if (answer.details != null && !answer.details.isEmpty())
        {
          coverImageUrl = answer.getImageUrl();
        }
      }
      else if(model instanceof Good)
      {
        Good good = (Good) model;
        if(good.images != null && !good.images.isEmpty())
        {
          coverImageUrl = good.images.get(0).url;
        }
      }
    }
    return coverImageUrl;
  }

  /**
   * openQuestion is true only for title taps. A deleted Answer tapped on its row shows its deleted
   * text, but tapped on its title it still opens the question by questionId. A null model shows
   * the deleted text in both cases.
   */
  private void openDetail(LikeAndFavorite likeAndFavorite, boolean openQuestion)
  {
    if(likeAndFavorite.model == null || (likeAndFavorite.model.isDeleted() && !openQuestion))
    {
      ToastUtils.showToast(getDeletedText(likeAndFavorite.interactionableType));
      return;
    }

    // Answer-detail, tutorial and good screens are opened by interactionableId, not by the model.
    // Models of any other class do nothing.
    if(likeAndFavorite.model instanceof Answer)
    {
      if(openQuestion)
      {
        QuestionDetailActivity.start(fragment.getActivity(),
                ((Answer) likeAndFavorite.model).questionId);
      }
      else
      {
        AnswerDetailActivity.start(fragment.getActivity(), likeAndFavorite.interactionableId);
      }
    }
    else if(likeAndFavorite.model instanceof Tutorial)
    {
      TutorialActivity.start(fragment.getActivity(), likeAndFavorite.interactionableId, false);
    }
    else if(likeAndFavorite.model instanceof Good)
    {
      GoodDetailActivity.start(likeAndFavorite.interactionableId);
    }
  }


  @Override
  public int getItemCount()
  {
    return items == null ? 0 : items.size();
  }


  /**
   * ButterKnife.bind fills these fields in the constructor, so they can be used as soon as the
   * holder exists.
   */
  public class LikeAndFavoriteItemViewHolder extends RecyclerView.ViewHolder
  {


    @BindView(R.id.iv_notifyLike_userAvatar)
    UserAvatarCircleImageView ivNotifyLikeUserAvatar;

    @BindView(R.id.tv_notifyLike_titleTip)
    MyTextView tvNotifyLikeTitleTip;

    @BindView(R.id.tv_notifyLike_title)
    MyTextView tvNotifyLikeTitle;

    @BindView(R.id.tv_notifyLike_content)
    EmojiconTextView tvNotifyLikeContent;

    @BindView(R.id.iv_notifyLike_coverImage)
    MyDefaultImageView ivNotifyLikeCoverImage;

    @BindView(R.id.iv_notifyLike_play)
    MyImageView ivNotifyLikePlay;

    @BindView(R.id.iv_notifyLike_delete)
    MyImageView ivNotifyLikeDelete;

    @BindView(R.id.fl_notifyLike_right)
    FrameLayout flNotifyLikeRight;

    public LikeAndFavoriteItemViewHolder(View itemView)
    {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Sets every optionally shown view to GONE and removes the row click listener. The content
     * line is left alone because bindViewHolder sets its visibility in both branches.
     */
    public void reset()
    {
      tvNotifyLikeTitle.setVisibility(View.GONE);
      flNotifyLikeRight.setVisibility(View.GONE);
      ivNotifyLikeCoverImage.setVisibility(View.GONE);
      ivNotifyLikePlay.setVisibility(View.GONE);
      ivNotifyLikeDelete.setVisibility(View.GONE);
      itemView.setOnClickListener(null);
    }

  }
}
