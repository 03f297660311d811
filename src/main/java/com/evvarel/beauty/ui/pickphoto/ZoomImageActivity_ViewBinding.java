/*
 * Binds ZoomImageActivity's two annotated view fields to views found in the source view and
 * releases them again on unbind. Construction fails if either view is missing or has another type.
 */
package com.evvarel.beauty.ui.pickphoto;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.fresco.zoom.ZoomableDraweeView;
import com.evvarel.meiya.R;

public class ZoomImageActivity_ViewBinding<T extends ZoomImageActivity> implements Unbinder {
    protected T target;

    public ZoomImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.zoomableView = Utils.findRequiredViewAsType(source, R.id.zoomable_view, "field 'zoomableView'", ZoomableDraweeView.class);
        target.myToolBarZoom = Utils.findRequiredViewAsType(source, R.id.myToolBar_zoom, "field 'myToolBarZoom'", MyToolBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.zoomableView = null;
        target.myToolBarZoom = null;

        this.target = null;
    }
}
