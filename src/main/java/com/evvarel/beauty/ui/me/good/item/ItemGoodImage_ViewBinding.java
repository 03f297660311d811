/*
 * Attaches ItemGoodImage's single image field to the iv_good view of an inflated item, and clears
 * it again on unbind, which can run only once.
 */
package com.evvarel.beauty.ui.me.good.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemGoodImage_ViewBinding<T extends ItemGoodImage> implements Unbinder {
    protected T target;

    public ItemGoodImage_ViewBinding(T target, View source) {
        this.target = target;

        // Throws when source has no iv_good view or when that view is not a MyDefaultImageView.
        target.mIvGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'mIvGood'", MyDefaultImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIvGood = null;

        this.target = null;
    }
}
