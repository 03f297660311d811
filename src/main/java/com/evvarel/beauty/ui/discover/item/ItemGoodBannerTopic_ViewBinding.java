/*
 * Connects the three view fields of an ItemGoodBannerTopic to views found by id under a source
 * view, and lets unbind release them. The constructor fails with an exception when a view is
 * missing or has another type, and the string argument names the field in that message. unbind
 * works once: it nulls the fields and the target, and a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui.discover.item;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemGoodBannerTopic_ViewBinding<T extends ItemGoodBannerTopic> implements Unbinder {
  protected T target;

  public ItemGoodBannerTopic_ViewBinding(T target, View source) {
    this.target = target;

    target.ivGoodTopicBannerCover = Utils.findRequiredViewAsType(source, R.id.iv_goodTopicBanner_cover, "field 'ivGoodTopicBannerCover'", MyDefaultImageView.class);
    target.tvGoodTopicBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_goodTopicBanner_title, "field 'tvGoodTopicBannerTitle'", MyTextView.class);
    target.flGoodTopicBannerRoot = Utils.findRequiredViewAsType(source, R.id.fl_goodTopicBanner_root, "field 'flGoodTopicBannerRoot'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGoodTopicBannerCover = null;
    target.tvGoodTopicBannerTitle = null;
    target.flGoodTopicBannerRoot = null;

    this.target = null;
  }
}
