/*
 * Binds the eight child views of one like-and-favorite row onto a view holder and releases them
 * again. The constructor looks each view up by id under the given root and casts it to the field's
 * type. findRequiredViewAsType fails when a view is missing, so the row layout must contain every
 * listed id. unbind nulls each field and then the stored target, so a second unbind finds no
 * target and throws IllegalStateException.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class LikeAndFavoriteItemAdapter$LikeAndFavoriteItemViewHolder_ViewBinding<T extends LikeAndFavoriteItemAdapter.LikeAndFavoriteItemViewHolder> implements Unbinder
{
  /**
   * Kept so unbind can reach the same holder later; null here also marks that the bindings were
   * already cleared.
   */
  protected T target;

  public LikeAndFavoriteItemAdapter$LikeAndFavoriteItemViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;

    target.ivNotifyLikeUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notifyLike_userAvatar, "field 'ivNotifyLikeUserAvatar'", UserAvatarCircleImageView.class);
    target.tvNotifyLikeTitleTip = Utils.findRequiredViewAsType(source, R.id.tv_notifyLike_titleTip, "field 'tvNotifyLikeTitleTip'", MyTextView.class);
    target.tvNotifyLikeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notifyLike_title, "field 'tvNotifyLikeTitle'", MyTextView.class);
    target.tvNotifyLikeContent = Utils.findRequiredViewAsType(source, R.id.tv_notifyLike_content, "field 'tvNotifyLikeContent'", EmojiconTextView.class);
    target.ivNotifyLikeCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_notifyLike_coverImage, "field 'ivNotifyLikeCoverImage'", MyDefaultImageView.class);
    target.ivNotifyLikePlay = Utils.findRequiredViewAsType(source, R.id.iv_notifyLike_play, "field 'ivNotifyLikePlay'", MyImageView.class);
    target.ivNotifyLikeDelete = Utils.findRequiredViewAsType(source, R.id.iv_notifyLike_delete, "field 'ivNotifyLikeDelete'", MyImageView.class);
    target.flNotifyLikeRight = Utils.findRequiredViewAsType(source, R.id.fl_notifyLike_right, "field 'flNotifyLikeRight'", FrameLayout.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the holder's references to every row view before the target itself is forgotten.
    target.ivNotifyLikeUserAvatar = null;
    target.tvNotifyLikeTitleTip = null;
    target.tvNotifyLikeTitle = null;
    target.tvNotifyLikeContent = null;
    target.ivNotifyLikeCoverImage = null;
    target.ivNotifyLikePlay = null;
    target.ivNotifyLikeDelete = null;
    target.flNotifyLikeRight = null;

    this.target = null;
  }
}
