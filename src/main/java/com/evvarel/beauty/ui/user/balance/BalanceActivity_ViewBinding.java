/*
 * Connects the activity's view fields to the views found by id under the given root view, and
 * later releases them. The constructor fills every field that BalanceActivity marks with
 * @BindView, using ButterKnife's findRequiredViewAsType. That call throws if an id is missing or
 * the view has the wrong type. unbind sets every field and the target to null so the views can be
 * freed.
 */
package com.evvarel.beauty.ui.user.balance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.meiya.R;

public class BalanceActivity_ViewBinding<T extends BalanceActivity> implements Unbinder {
  protected T target;

  public BalanceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each string names the field, so that a failure message points to the field whose view was
    // not found.
    target.myToolBarBalance = Utils.findRequiredViewAsType(source, R.id.myToolBar_balance, "field 'myToolBarBalance'", MyToolBar.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", MyTextView.class);
    target.tvBalanceIos = Utils.findRequiredViewAsType(source, R.id.tv_balance_ios, "field 'tvBalanceIos'", MyTextView.class);
    target.myRecyclerViewBalance = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_balance, "field 'myRecyclerViewBalance'", MyRecyclerView.class);
    target.tvBalanceHelp = Utils.findRequiredViewAsType(source, R.id.tv_balance_help, "field 'tvBalanceHelp'", MyTextView.class);
    target.myPtrDefaultLayoutBalance = Utils.findRequiredViewAsType(source, R.id.myPtrDefaultLayout_balance, "field 'myPtrDefaultLayoutBalance'", MyPtrDefaultLayout.class);
    target.tvRechargeBtn = Utils.findRequiredViewAsType(source, R.id.tv_recharge_btn, "field 'tvRechargeBtn'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarBalance = null;
    target.tvBalance = null;
    target.tvBalanceIos = null;
    target.myRecyclerViewBalance = null;
    target.tvBalanceHelp = null;
    target.myPtrDefaultLayoutBalance = null;
    target.tvRechargeBtn = null;

    // Clearing the target last is what makes a repeated unbind detectable.
    this.target = null;
  }
}
