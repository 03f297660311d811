/*
 * Fills the view fields of a MainActivity from a root view and clears them again. The constructor
 * looks each one up by id, requiring it to exist and, except for the badge view, to have the
 * declared type; unbind nulls every field and drops the target.
 */
package com.evvarel.beauty.ui.main;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyRadioButton;
import com.evvarel.baselibrary.view.NoScrollViewPager;
import com.evvarel.meiya.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.mainViewPager, "field 'mainViewPager'", NoScrollViewPager.class);
    target.tbHome = Utils.findRequiredViewAsType(source, R.id.tbHome, "field 'tbHome'", MyRadioButton.class);
    target.tbCommunity = Utils.findRequiredViewAsType(source, R.id.tbCommunity, "field 'tbCommunity'", MyRadioButton.class);
    target.tbMe = Utils.findRequiredViewAsType(source, R.id.tbMe, "field 'tbMe'", MyRadioButton.class);
    target.rgMainTabs = Utils.findRequiredViewAsType(source, R.id.rgMainTabs, "field 'rgMainTabs'", RadioGroup.class);
    target.viewMeBadger = Utils.findRequiredView(source, R.id.view_me_badger, "field 'viewMeBadger'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.tbHome = null;
    target.tbCommunity = null;
    target.tbMe = null;
    target.rgMainTabs = null;
    target.viewMeBadger = null;
  }
}
