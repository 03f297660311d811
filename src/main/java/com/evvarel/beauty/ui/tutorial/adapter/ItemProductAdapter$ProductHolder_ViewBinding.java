/*
 * Fills ProductHolder's image and title fields from the views with ids iv_product and
 * tv_product_title inside the row view, and unbind sets them back to null. findRequiredViewAsType
 * fails at bind time if a view is missing or has another type.
 */
package com.evvarel.beauty.ui.tutorial.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemProductAdapter$ProductHolder_ViewBinding<T extends ItemProductAdapter.ProductHolder> implements Unbinder {
  protected T target;

  public ItemProductAdapter$ProductHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'mIvProduct'", MyDefaultImageView.class);
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProduct = null;
    target.mTvProductTitle = null;

    // Dropping target marks the bindings as cleared.
    this.target = null;
  }
}
