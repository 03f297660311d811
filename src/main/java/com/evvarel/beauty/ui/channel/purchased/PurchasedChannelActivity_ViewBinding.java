/*
 * Butter Knife binding that fills the activity's toolbar and refresh-list fields from the inflated
 * view and clears them on unbind. The target is nulled after the first unbind, so a second call
 * throws.
 */
package com.evvarel.beauty.ui.channel.purchased;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class PurchasedChannelActivity_ViewBinding<T extends PurchasedChannelActivity> implements Unbinder {
    protected T target;

    public PurchasedChannelActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the
        // quoted field name appears in that error message.
        target.myToolBarFollowChannel = Utils.findRequiredViewAsType(source, R.id.myToolBar_purchased_channel, "field 'myToolBarFollowChannel'", MyToolBar.class);
        target.myRecyclerViewFollowChannel = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_purchased_channel, "field 'myRecyclerViewFollowChannel'", MyPtrWithRecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.myToolBarFollowChannel = null;
        target.myRecyclerViewFollowChannel = null;

        this.target = null;
    }
}
