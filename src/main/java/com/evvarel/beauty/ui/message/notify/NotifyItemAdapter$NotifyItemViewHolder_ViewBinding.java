/*
 * Connects the nine view fields of a notification row holder to views in the inflated row, and
 * clears them again. The constructor looks up each view by id with ButterKnife's required typed
 * lookup. The quoted field name is used in the error raised if a view is missing or has another
 * type. unbind nulls every field and then the target. A second unbind call therefore finds a null
 * target and throws IllegalStateException.
 */
package com.evvarel.beauty.ui.message.notify;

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

public class NotifyItemAdapter$NotifyItemViewHolder_ViewBinding<T extends NotifyItemAdapter.NotifyItemViewHolder>
    implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect that the bindings were
   * already cleared.
   */
  protected T target;

  public NotifyItemAdapter$NotifyItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivNotifyUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_notify_userAvatar, "field 'ivNotifyUserAvatar'", UserAvatarCircleImageView.class);
    target.tvNotifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_notify_title, "field 'tvNotifyTitle'", MyTextView.class);
    target.tvNotifyContent = Utils.findRequiredViewAsType(source, R.id.tv_notify_content, "field 'tvNotifyContent'", EmojiconTextView.class);
    target.tvNotifyTip = Utils.findRequiredViewAsType(source, R.id.tv_notify_tip, "field 'tvNotifyTip'", EmojiconTextView.class);
    target.ivNotifyCoverImage = Utils.findRequiredViewAsType(source, R.id.iv_notify_coverImage, "field 'ivNotifyCoverImage'", MyDefaultImageView.class);
    target.ivNotifyPlay = Utils.findRequiredViewAsType(source, R.id.iv_notify_play, "field 'ivNotifyPlay'", MyImageView.class);
    target.ivNotifyDelete = Utils.findRequiredViewAsType(source, R.id.iv_notify_delete, "field 'ivNotifyDelete'", MyImageView.class);
    target.flNotifyRight = Utils.findRequiredViewAsType(source, R.id.fl_notify_right, "field 'flNotifyRight'", FrameLayout.class);
    target.ivNotifyRouterTip = Utils.findRequiredViewAsType(source, R.id.iv_notify_routerTip, "field 'ivNotifyRouterTip'", MyImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Read into a local first so the null check and the clearing below act on the same holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivNotifyUserAvatar = null;
    target.tvNotifyTitle = null;
    target.tvNotifyContent = null;
    target.tvNotifyTip = null;
    target.ivNotifyCoverImage = null;
    target.ivNotifyPlay = null;
    target.ivNotifyDelete = null;
    target.flNotifyRight = null;
    target.ivNotifyRouterTip = null;

    this.target = null;
  }
}
