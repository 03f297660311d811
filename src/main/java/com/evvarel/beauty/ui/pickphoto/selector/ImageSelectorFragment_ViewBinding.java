/*
 * Butter Knife binding that assigns the fragment's toolbar and grid fields from the inflated view,
 * failing if either id is missing or has the wrong type; unbind clears both fields.
 */
package com.evvarel.beauty.ui.pickphoto.selector;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class ImageSelectorFragment_ViewBinding<T extends ImageSelectorFragment> implements Unbinder {
    /**
     * The target is kept so unbind can clear the same fragment's fields; a second unbind throws.
     */
    protected T target;

    public ImageSelectorFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolBarSelector = Utils.findRequiredViewAsType(source, R.id.tool_bar_selector, "field 'mToolBarSelector'", MyToolBar.class);
        target.mGvCameraSelector = Utils.findRequiredViewAsType(source, R.id.gv_camera_selector, "field 'mGvCameraSelector'", GridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBarSelector = null;
        target.mGvCameraSelector = null;

        this.target = null;
    }
}
