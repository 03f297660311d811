/*
 * Binds four views of HomeFragment by id from the given root view and clears them again. The
 * constructor stores the target and assigns llHomeRoot, tvHomePublish, tvHomeSearch and
 * myRecyclerViewHome through Utils.findRequiredViewAsType, which fails if a view is absent or has
 * another type. unbind sets the same four fields and the target to null.
 */
package com.evvarel.beauty.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.DrawableCenterTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llHomeRoot = Utils.findRequiredViewAsType(source, R.id.ll_home_root, "field 'llHomeRoot'", LinearLayout.class);
    target.tvHomePublish = Utils.findRequiredViewAsType(source, R.id.tv_home_publish, "field 'tvHomePublish'", MyTextView.class);
    target.tvHomeSearch = Utils.findRequiredViewAsType(source, R.id.tv_home_search, "field 'tvHomeSearch'", DrawableCenterTextView.class);
    target.myRecyclerViewHome = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_home, "field 'myRecyclerViewHome'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound marker: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHomeRoot = null;
    target.tvHomePublish = null;
    target.tvHomeSearch = null;
    target.myRecyclerViewHome = null;

    this.target = null;
  }
}
