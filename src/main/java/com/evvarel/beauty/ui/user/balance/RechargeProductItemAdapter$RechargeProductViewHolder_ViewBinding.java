/*
 * Binds the price label of one recharge item view to its holder's field, and clears it again in
 * unbind. Unbinding a second time throws, because the target is already null.
 */
package com.evvarel.beauty.ui.user.balance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.meiya.R;

public class RechargeProductItemAdapter$RechargeProductViewHolder_ViewBinding<T extends RechargeProductItemAdapter.RechargeProductViewHolder> implements Unbinder {
  protected T target;

  public RechargeProductItemAdapter$RechargeProductViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.tvRechargePrice = Utils.findRequiredViewAsType(source, R.id.tv_recharge_price, "field 'tvRechargePrice'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRechargePrice = null;

    this.target = null;
  }
}
