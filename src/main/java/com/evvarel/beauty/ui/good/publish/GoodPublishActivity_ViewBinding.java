/*
 * Butter Knife view binding that copies the publish screen's toolbar, root layout, image list and
 * text field from the inflated view into the activity's fields, and nulls them again on unbind.
 */
package com.evvarel.beauty.ui.good.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.MyScrollEmojiconEditText;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;

public class GoodPublishActivity_ViewBinding<T extends GoodPublishActivity> implements Unbinder {
  protected T target;

  public GoodPublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type.
    target.myToolBarGoodPublish = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_publish, "field 'myToolBarGoodPublish'", MyToolBar.class);
    target.rlGoodPublishRoot = Utils.findRequiredViewAsType(source, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'", SoftKeyboardListenedRelativeLayout.class);
    target.rvGoodImage = Utils.findRequiredViewAsType(source, R.id.rvGoodImage, "field 'rvGoodImage'", RecyclerView.class);
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.etPublish, "field 'etPublish'", MyScrollEmojiconEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarGoodPublish = null;
    target.rlGoodPublishRoot = null;
    target.rvGoodImage = null;
    target.etPublish = null;

    this.target = null;
  }
}
