/*
 * Looks up ItemJoin's four date views by id in the row's view and assigns them to its fields. The
 * lookup fails if a view is missing or has the wrong class. unbind clears those fields and may be
 * called only once.
 */
package com.evvarel.beauty.ui.me.join;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.meiya.R;

public class ItemJoin_ViewBinding<T extends ItemJoin> implements Unbinder {
    protected T target;

    public ItemJoin_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not the given class.
        // The quoted text names the field in that error.
        target.mTvJoinYear = Utils.findRequiredViewAsType(source, R.id.tv_join_year, "field 'mTvJoinYear'", MyTextView.class);
        target.mTvJoinDay = Utils.findRequiredViewAsType(source, R.id.tv_join_day, "field 'mTvJoinDay'", MyTextView.class);
        target.mTvJoinMonth = Utils.findRequiredViewAsType(source, R.id.tv_join_month, "field 'mTvJoinMonth'", MyTextView.class);
        target.mLlJoinDate = Utils.findRequiredViewAsType(source, R.id.ll_join_date, "field 'mLlJoinDate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so a second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvJoinYear = null;
        target.mTvJoinDay = null;
        target.mTvJoinMonth = null;
        target.mLlJoinDate = null;
    }
}
