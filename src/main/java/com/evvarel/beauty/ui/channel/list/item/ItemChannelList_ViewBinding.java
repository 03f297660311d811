/*
 * Finds the six row views by id in an inflated item view, casts each to its widget type and writes
 * them into an ItemChannelList's fields; unbind nulls them. ItemChannelList.initView reaches this
 * through ButterKnife.bind.
 */
package com.evvarel.beauty.ui.channel.list.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.HorizonListCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemChannelList_ViewBinding<T extends ItemChannelList> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails, naming the quoted field, when an id is missing or of the wrong
   * type, so the item layout must contain all six ids.
   */
  public ItemChannelList_ViewBinding(T target, View source) {
    this.target = target;

    target.ivChannelItemCover = Utils.findRequiredViewAsType(source, R.id.iv_channelItem_cover, "field 'ivChannelItemCover'", MyDefaultImageView.class);
    target.tvChannelItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_channelItem_title, "field 'tvChannelItemTitle'", MyTextView.class);
    target.tvChannelItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_channelItem_price, "field 'tvChannelItemPrice'", MyTextView.class);
    target.tvChannelItemOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_channelItem_originPrice, "field 'tvChannelItemOriginPrice'", MyTextView.class);
    target.flChannelItemAvatarCount = Utils.findRequiredViewAsType(source, R.id.fl_channelItem_avatarCount, "field 'flChannelItemAvatarCount'", HorizonListCircleImageView.class);
    target.tvChannelItemBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_channelItem_buyCount, "field 'tvChannelItemBuyCount'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivChannelItemCover = null;
    target.tvChannelItemTitle = null;
    target.tvChannelItemPrice = null;
    target.tvChannelItemOriginPrice = null;
    target.flChannelItemAvatarCount = null;
    target.tvChannelItemBuyCount = null;
  }
}
