/*
 * Binds the list view field of AbstractSingleListFragment from an inflated layout and releases it
 * again.
 */
package com.evvarel.beauty.ui.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class AbstractSingleListFragment_ViewBinding<T extends AbstractSingleListFragment> implements Unbinder {
  protected T target;

  public AbstractSingleListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlvSingle = Utils.findRequiredViewAsType(source, R.id.rlv_single, "field 'mRlvSingle'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlvSingle = null;

    this.target = null;
  }
}
