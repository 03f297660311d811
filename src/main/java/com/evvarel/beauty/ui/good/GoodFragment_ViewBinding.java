/*
 * Binds the goods fragment's grid list view when constructed and clears it on unbind, holding the
 * fragment reference only in between.
 */
package com.evvarel.beauty.ui.good;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class GoodFragment_ViewBinding<T extends GoodFragment> implements Unbinder {
  protected T target;

  public GoodFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view has another type.
    target.myRecyclerViewGood = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_good, "field 'myRecyclerViewGood'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.myRecyclerViewGood = null;

    this.target = null;
  }
}
