/*
 * Connects the six @BindView fields of PickPhotoActivity to views looked up by id under the source
 * view. Each lookup is a required view of the declared type. unbind nulls the same fields and
 * drops the target, so calling it twice throws IllegalStateException.
 */
package com.evvarel.beauty.ui.pickphoto;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.pickphoto.crop.MyCropView;
import com.evvarel.meiya.R;

public class PickPhotoActivity_ViewBinding<T extends PickPhotoActivity> implements Unbinder {
  protected T target;

  public PickPhotoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBarPhoto = Utils.findRequiredViewAsType(source, R.id.title_bar_photo, "field 'mTitleBarPhoto'", MyToolBar.class);
    target.mMcvPhotoPick = Utils.findRequiredViewAsType(source, R.id.mcv_photo_pick, "field 'mMcvPhotoPick'", MyCropView.class);
    target.mScaleLayoutPhoto = Utils.findRequiredViewAsType(source, R.id.scale_Layout_photo, "field 'mScaleLayoutPhoto'", ScaleLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mRlvPhotoPick = Utils.findRequiredViewAsType(source, R.id.rlv_photo_pick, "field 'mRlvPhotoPick'", RecyclerView.class);
    target.mCoordinatorLy = Utils.findRequiredViewAsType(source, R.id.coordinatorLy, "field 'mCoordinatorLy'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBarPhoto = null;
    target.mMcvPhotoPick = null;
    target.mScaleLayoutPhoto = null;
    target.mAppBarLayout = null;
    target.mRlvPhotoPick = null;
    target.mCoordinatorLy = null;

    this.target = null;
  }
}
