/*
 * Binds four views of a ChannelDetailActivity into its fields and clears them again. The
 * constructor looks up each view by id under the source view. unbind nulls the same fields and
 * then drops the target, so each binding can be released only once.
 */
package com.evvarel.beauty.ui.channel.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class ChannelDetailActivity_ViewBinding<T extends ChannelDetailActivity> implements Unbinder {
  protected T target;

  public ChannelDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing under source or the
    // view found is not of the requested type.
    target.myToolBarChannelDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_channel_detail, "field 'myToolBarChannelDetail'", MyToolBar.class);
    target.myRecyclerViewChannelDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_channel_detail, "field 'myRecyclerViewChannelDetail'", MyPtrWithRecyclerView.class);
    target.llChannelDetail = Utils.findRequiredViewAsType(source, R.id.ll_channel_detail, "field 'llChannelDetail'", FrameLayout.class);
    target.tvChannelPrice = Utils.findRequiredViewAsType(source, R.id.tv_channel_price, "field 'tvChannelPrice'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarChannelDetail = null;
    target.myRecyclerViewChannelDetail = null;
    target.llChannelDetail = null;
    target.tvChannelPrice = null;

    this.target = null;
  }
}
