/*
 * Binds the toolbar from MeSingleActivity's layout into mToolBarMeSingle, failing if the view is
 * missing or of another type. unbind clears it and throws if called a second time.
 */
package com.evvarel.beauty.ui.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class MeSingleActivity_ViewBinding<T extends MeSingleActivity> implements Unbinder {
    protected T target;

    public MeSingleActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolBarMeSingle = Utils.findRequiredViewAsType(source, R.id.tool_bar_me_single, "field 'mToolBarMeSingle'", MyToolBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarMeSingle = null;

        this.target = null;
    }
}
