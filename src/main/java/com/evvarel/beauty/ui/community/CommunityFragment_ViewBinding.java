/*
 * Binds the community fragment's single list view from its layout id and clears it again on
 * unbind. A missing or wrongly typed view throws at bind time, and a second unbind throws.
 */
package com.evvarel.beauty.ui.community;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
    protected T target;

    public CommunityFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.myRecyclerViewCommunity = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_community, "field 'myRecyclerViewCommunity'", MyPtrWithRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myRecyclerViewCommunity = null;

        this.target = null;
    }
}
