/*
 * Looks up the toolbar and the refresh list by id in an inflated view and writes them into a
 * ChannelListActivity's fields; unbind nulls those fields and drops the target.
 */
package com.evvarel.beauty.ui.channel.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class ChannelListActivity_ViewBinding<T extends ChannelListActivity> implements Unbinder {
  protected T target;

  public ChannelListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarChannelList = Utils.findRequiredViewAsType(source, R.id.myToolBar_channel_list, "field 'myToolBarChannelList'", MyToolBar.class);
    target.myRecyclerViewChannelList = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_channel_list, "field 'myRecyclerViewChannelList'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myToolBarChannelList = null;
    target.myRecyclerViewChannelList = null;
  }
}
