/*
 * Looks up the list and date bar views by resource id when constructed and stores them in the
 * fragment's fields; unbind nulls both fields and drops the fragment.
 */
package com.evvarel.beauty.ui.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class MeTabAbstractFragment_ViewBinding<T extends MeTabAbstractFragment> implements Unbinder {
    protected T target;

    public MeTabAbstractFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the layout lacks the view or the view has another type,
        // and it names the field in the message.
        target.mRlvTab = Utils.findRequiredViewAsType(source, R.id.rlv_favorite, "field 'mRlvTab'", MyPtrWithRecyclerView.class);
        target.mTvTabDate = Utils.findRequiredViewAsType(source, R.id.tv_favorite_date, "field 'mTvTabDate'", MyTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlvTab = null;
        target.mTvTabDate = null;

        this.target = null;
    }
}
