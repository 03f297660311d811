/*
 * ButterKnife binding that assigns the fragment's recycler view from the inflated view, throwing
 * if the id is absent or of another type, and clears the field on unbind.
 */
package com.evvarel.beauty.ui.message.notify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class NotifyFragment_ViewBinding<T extends NotifyFragment> implements Unbinder {
  protected T target;

  public NotifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.myRecyclerViewMsgNotify = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_msg_notify, "field 'myRecyclerViewMsgNotify'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myRecyclerViewMsgNotify = null;

    this.target = null;
  }
}
