/*
 * Binds the views of GoodInfoEditActivity. The constructor looks up each view by id under the
 * given root and stores it in the matching field of the target; unbind sets those fields back to
 * null. The assignments, the unbind list, the activity's fields and the layout ids must all stay
 * in step, or binding fails or a field keeps a stale view.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.tag.GoodInfoImageTagViewGroup;
import com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.meiya.R;

public class GoodInfoEditActivity_ViewBinding<T extends GoodInfoEditActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so source must already contain the full layout when this runs.
   */
  public GoodInfoEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.myToolBarGoodEdit = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_edit, "field 'myToolBarGoodEdit'", MyToolBar.class);
    target.goodInfoImageTagViewGroup = Utils.findRequiredViewAsType(source, R.id.goodInfoImageTagViewGroup, "field 'goodInfoImageTagViewGroup'", GoodInfoImageTagViewGroup.class);
    target.rgInfoTabs = Utils.findRequiredViewAsType(source, R.id.rgInfoTabs, "field 'rgInfoTabs'", RadioViewGroup.class);
    target.rlTabs = Utils.findRequiredViewAsType(source, R.id.rlTabs, "field 'rlTabs'", RelativeLayout.class);
    target.tvTagAddInfo = Utils.findRequiredViewAsType(source, R.id.tvTagAddInfo, "field 'tvTagAddInfo'", TextView.class);
    target.ivTagAddInfo = Utils.findRequiredViewAsType(source, R.id.ivTagAddInfo, "field 'ivTagAddInfo'", ImageView.class);
    target.llTagAddCompleted = Utils.findRequiredViewAsType(source, R.id.llTagAddCompleted, "field 'llTagAddCompleted'", LinearLayout.class);
    target.llTagInfo = Utils.findRequiredViewAsType(source, R.id.llTagInfo, "field 'llTagInfo'", LinearLayout.class);
    // Uses findRequiredView without a class, so this field receives a plain View.
    target.rlGpuFilterSelecter = Utils.findRequiredView(source, R.id.rlGpuFilterSelecter, "field 'rlGpuFilterSelecter'");
    target.flStickerGroup = Utils.findRequiredViewAsType(source, R.id.flStickerGroup, "field 'flStickerGroup'", FrameLayout.class);
    target.llStick = Utils.findRequiredViewAsType(source, R.id.llStick, "field 'llStick'", LinearLayout.class);
    target.llStickTab = Utils.findRequiredViewAsType(source, R.id.llStickTab, "field 'llStickTab'", LinearLayout.class);
    target.tvStickerActivity = Utils.findRequiredViewAsType(source, R.id.tvStickerActivity, "field 'tvStickerActivity'", TextView.class);
    target.tvStickerPersonal = Utils.findRequiredViewAsType(source, R.id.tvStickerPersonal, "field 'tvStickerPersonal'", TextView.class);
    target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rvSticker, "field 'rvSticker'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarGoodEdit = null;
    target.goodInfoImageTagViewGroup = null;
    target.rgInfoTabs = null;
    target.rlTabs = null;
    target.tvTagAddInfo = null;
    target.ivTagAddInfo = null;
    target.llTagAddCompleted = null;
    target.llTagInfo = null;
    target.rlGpuFilterSelecter = null;
    target.flStickerGroup = null;
    target.llStick = null;
    target.llStickTab = null;
    target.tvStickerActivity = null;
    target.tvStickerPersonal = null;
    target.rvSticker = null;

    // Drops the reference to the activity and marks this binding as cleared.
    this.target = null;
  }
}
