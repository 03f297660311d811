/*
 * Binds the toolbar, place text box and list of GoodPlaceActivity by id, and fails if any of them
 * is missing. unbind sets those fields to null, and a second unbind throws.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class GoodPlaceActivity_ViewBinding<T extends GoodPlaceActivity> implements Unbinder {
  protected T target;

  public GoodPlaceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarGoodPlace = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_place, "field 'myToolBarGoodPlace'", MyToolBar.class);
    target.editPlace = Utils.findRequiredViewAsType(source, R.id.editPlace, "field 'editPlace'", EditText.class);
    target.rvPlace = Utils.findRequiredViewAsType(source, R.id.rvPlace, "field 'rvPlace'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarGoodPlace = null;
    target.editPlace = null;
    target.rvPlace = null;

    this.target = null;
  }
}
