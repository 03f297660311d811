/*
 * Binds the ten view fields of a GoodAdapter.GoodItemViewHolder to the views with matching ids
 * under a root view, and clears them again on request. The constructor resolves every field at
 * once. unbind() nulls them and drops the target, so a binder can be unbound only once.
 */
package com.evvarel.beauty.ui.good;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class GoodAdapter$GoodItemViewHolder_ViewBinding<T extends GoodAdapter.GoodItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and checked against the named type, so a layout missing one of these
   * ids, or holding a view of another class there, fails here rather than leaving a null field.
   * The quoted field name is only used in that failure message.
   */
  public GoodAdapter$GoodItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivGoods = Utils.findRequiredViewAsType(source, R.id.ivGoods, "field 'ivGoods'", MyDefaultImageView.class);
    target.tvGoodsContent = Utils.findRequiredViewAsType(source, R.id.tvGoodsContent, "field 'tvGoodsContent'", EmojiconTextView.class);
    target.ivGoodUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivGoodUserAvatar, "field 'ivGoodUserAvatar'", UserAvatarCircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", MyUserNameTextView.class);
    target.lbLike = Utils.findRequiredViewAsType(source, R.id.lbLike, "field 'lbLike'", LikeView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'rlUserInfo'", RelativeLayout.class);
    target.rlEssenceGood = Utils.findRequiredViewAsType(source, R.id.rlEssenceGood, "field 'rlEssenceGood'", RelativeLayout.class);
    target.rlvFeatureMask = Utils.findRequiredViewAsType(source, R.id.rlvFeatureMask, "field 'rlvFeatureMask'", RelativeLayout.class);
    target.ivFeatureMask = Utils.findRequiredViewAsType(source, R.id.ivFeatureMask, "field 'ivFeatureMask'", ImageView.class);
    target.tvFeatureTitle = Utils.findRequiredViewAsType(source, R.id.tvFeatureTitle, "field 'tvFeatureTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because this.target is cleared at the
    // end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoods = null;
    target.tvGoodsContent = null;
    target.ivGoodUserAvatar = null;
    target.tvUserName = null;
    target.lbLike = null;
    target.rlUserInfo = null;
    target.rlEssenceGood = null;
    target.rlvFeatureMask = null;
    target.ivFeatureMask = null;
    target.tvFeatureTitle = null;

    // Dropping the reference keeps this binder from holding the holder and its views once they are
    // released.
    this.target = null;
  }
}
