/*
 * Binds GoodPriceActivity's four view fields to views found by id under a source view, and clears
 * them on unbind, following ButterKnife's Unbinder contract. unbind may run only once, because it
 * sets target to null and a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class GoodPriceActivity_ViewBinding<T extends GoodPriceActivity> implements Unbinder {
  protected T target;

  public GoodPriceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name goes into that failure's message.
    target.myToolBarGoodPrice = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_price, "field 'myToolBarGoodPrice'", MyToolBar.class);
    target.edCurrency = Utils.findRequiredViewAsType(source, R.id.edCurrency, "field 'edCurrency'", EditText.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.editPrice, "field 'editPrice'", EditText.class);
    target.rvCurrency = Utils.findRequiredViewAsType(source, R.id.rvCurrency, "field 'rvCurrency'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarGoodPrice = null;
    target.edCurrency = null;
    target.editPrice = null;
    target.rvCurrency = null;

    this.target = null;
  }
}
