/*
 * Looks up the four row views by id inside the source view and stores them on the target holder,
 * and unbind releases them again. findRequiredViewAsType fails at bind time if an id is missing
 * from the layout or the view is of another type, and the quoted field name identifies which one.
 */
package com.evvarel.beauty.ui.message.fans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class FansItemViewHolder_ViewBinding<T extends FansItemViewHolder> implements Unbinder {
  protected T target;

  public FansItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivFansUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fans_userAvatar, "field 'ivFansUserAvatar'", UserAvatarCircleImageView.class);
    target.tvFansUserName = Utils.findRequiredViewAsType(source, R.id.tv_fans_userName, "field 'tvFansUserName'", MyTextView.class);
    target.tvFansUserBiography = Utils.findRequiredViewAsType(source, R.id.tv_fans_userBiography, "field 'tvFansUserBiography'", MyTextView.class);
    target.followViewFans = Utils.findRequiredViewAsType(source, R.id.followView_fans, "field 'followViewFans'", FollowView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first call ends by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFansUserAvatar = null;
    target.tvFansUserName = null;
    target.tvFansUserBiography = null;
    target.followViewFans = null;

    // Dropping the target reference is what marks these bindings as released.
    this.target = null;
  }
}
