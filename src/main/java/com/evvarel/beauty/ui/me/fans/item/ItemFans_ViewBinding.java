/*
 * Assigns ItemFans' four view fields from a row view and clears them on unbind. The constructor
 * looks up each id and checks its type, so a layout missing any of these views fails immediately
 * with the field name in the error. unbind clears the target reference as its last step, so a
 * second call throws.
 */
package com.evvarel.beauty.ui.me.fans.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class ItemFans_ViewBinding<T extends ItemFans> implements Unbinder {
  protected T target;

  public ItemFans_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvFansUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fans_userAvatar, "field 'mIvFansUserAvatar'", UserAvatarCircleImageView.class);
    target.mTvFansUserName = Utils.findRequiredViewAsType(source, R.id.tv_fans_userName, "field 'mTvFansUserName'", MyTextView.class);
    target.mTvFansUserBiography = Utils.findRequiredViewAsType(source, R.id.tv_fans_userBiography, "field 'mTvFansUserBiography'", MyTextView.class);
    target.mFollowViewFans = Utils.findRequiredViewAsType(source, R.id.followView_fans, "field 'mFollowViewFans'", FollowView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, which makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvFansUserAvatar = null;
    target.mTvFansUserName = null;
    target.mTvFansUserBiography = null;
    target.mFollowViewFans = null;

    this.target = null;
  }
}
