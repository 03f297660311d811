/*
 * Fills CameraFragment's five view fields from a root view, and clears them again. The constructor
 * looks up each view by id with findRequiredViewAsType, which throws when the id is missing or the
 * view has another type. unbind sets the fields and the target to null.
 */
package com.evvarel.beauty.ui.pickphoto.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class CameraFragment_ViewBinding<T extends CameraFragment> implements Unbinder {
  protected T target;

  public CameraFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarCamera = Utils.findRequiredViewAsType(source, R.id.tool_bar_camera, "field 'mToolBarCamera'", MyToolBar.class);
    target.mPvCameraPreview = Utils.findRequiredViewAsType(source, R.id.pv_camera_preview, "field 'mPvCameraPreview'", SquareCameraPreview.class);
    target.mIvCameraItem = Utils.findRequiredViewAsType(source, R.id.iv_camera_item, "field 'mIvCameraItem'", ImageView.class);
    target.mIvCameraCapture = Utils.findRequiredViewAsType(source, R.id.iv_camera_capture, "field 'mIvCameraCapture'", ImageView.class);
    target.mRlCamera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'mRlCamera'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarCamera = null;
    target.mPvCameraPreview = null;
    target.mIvCameraItem = null;
    target.mIvCameraCapture = null;
    target.mRlCamera = null;

    this.target = null;
  }
}
