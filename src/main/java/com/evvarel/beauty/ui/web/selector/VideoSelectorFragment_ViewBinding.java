/*
 * Wires the fragment's three view fields to views found by id in the given root, and clears them
 * again on unbind. Lookups are required, so a missing or mistyped view fails at construction, and
 * a second unbind throws because the target is already cleared.
 */
package com.evvarel.beauty.ui.web.selector;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class VideoSelectorFragment_ViewBinding<T extends VideoSelectorFragment> implements Unbinder {
	protected T target;

	public VideoSelectorFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.mToolBarSelector = Utils.findRequiredViewAsType(source, R.id.tool_bar_selector, "field 'mToolBarSelector'", MyToolBar.class);
		target.mGvCameraSelector = Utils.findRequiredViewAsType(source, R.id.gv_camera_selector, "field 'mGvCameraSelector'", GridView.class);
		target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mToolBarSelector = null;
		target.mGvCameraSelector = null;
		target.mLlEmpty = null;

		this.target = null;
	}
}
