/*
 * Connects ItemPurchase's four view fields to views found by id in a source view, and clears them
 * again. The constructor uses findRequiredViewAsType, which throws if an id is missing or the view
 * has another type. unbind nulls every field and then the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.evvarel.beauty.ui.me.purchase.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemPurchase_ViewBinding<T extends ItemPurchase> implements Unbinder {
  protected T target;

  public ItemPurchase_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvPurchase = Utils.findRequiredViewAsType(source, R.id.iv_purchase, "field 'mIvPurchase'", MyDefaultImageView.class);
    target.mTvPurchaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_purchase_title, "field 'mTvPurchaseTitle'", MyTextView.class);
    target.mTvPurchaseDate = Utils.findRequiredViewAsType(source, R.id.tv_purchase_date, "field 'mTvPurchaseDate'", MyTextView.class);
    target.mTvPurchasePrice = Utils.findRequiredViewAsType(source, R.id.tv_purchase_price, "field 'mTvPurchasePrice'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPurchase = null;
    target.mTvPurchaseTitle = null;
    target.mTvPurchaseDate = null;
    target.mTvPurchasePrice = null;

    // The target is cleared last, which is what makes the null check at the top reject a repeated
    // unbind.
    this.target = null;
  }
}
