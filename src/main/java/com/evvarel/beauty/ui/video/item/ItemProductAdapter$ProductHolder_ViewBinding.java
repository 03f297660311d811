/*
 * Connects a ProductHolder's two view fields to the views with ids iv_product and tv_product_title
 * in its item view, and clears them again on unbind. The constructor does the lookups, and unbind
 * may run only once after it.
 */
package com.evvarel.beauty.ui.video.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemProductAdapter$ProductHolder_ViewBinding<T extends ItemProductAdapter.ProductHolder>
        implements Unbinder {
    protected T target;

    /**
     * Each lookup throws if the id is missing or the view has another type, naming the quoted
     * field in the message.
     */
    public ItemProductAdapter$ProductHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.mIvProduct = Utils.findRequiredViewAsType(view, R.id.iv_product, "field 'mIvProduct'", MyDefaultImageView.class);
        target.mTvProductTitle = Utils.findRequiredViewAsType(view, R.id.tv_product_title, "field 'mTvProductTitle'", MyTextView.class);
    }

    @Override
    public void unbind() {
        T boundTarget = this.target;
        // A second unbind call finds target already null and throws.
        if (boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        boundTarget.mIvProduct = null;
        boundTarget.mTvProductTitle = null;
        this.target = null;
    }
}
