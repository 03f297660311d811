/*
 * Looks up the toolbar and the pull-to-refresh list in the inflated layout and stores them in the
 * activity's fields, then sets those fields back to null on unbind.
 */
package com.evvarel.beauty.ui.user.recharge;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  public RechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // another type.
    target.myToolBarRecharge = Utils.findRequiredViewAsType(source, R.id.myToolBar_recharge, "field 'myToolBarRecharge'", MyToolBar.class);
    target.myRecyclerViewRecharge = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_recharge, "field 'myRecyclerViewRecharge'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarRecharge = null;
    target.myRecyclerViewRecharge = null;

    this.target = null;
  }
}
