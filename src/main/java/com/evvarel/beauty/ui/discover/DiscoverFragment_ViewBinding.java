/*
 * Binds the three @BindView fields of DiscoverFragment from the inflated source view. Each lookup
 * fails with the named field in its message if the view is missing or has another type. unbind
 * clears those fields and the stored target, so the fragment must not touch them afterwards. A
 * second unbind throws.
 */
package com.evvarel.beauty.ui.discover;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.DrawableCenterTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  public DiscoverFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDiscoverSearch = Utils.findRequiredViewAsType(source, R.id.tv_discover_search, "field 'tvDiscoverSearch'", DrawableCenterTextView.class);
    target.tvDiscoverPublish = Utils.findRequiredViewAsType(source, R.id.tv_discover_publish, "field 'tvDiscoverPublish'", MyTextView.class);
    target.myRecyclerViewDiscover = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_discover, "field 'myRecyclerViewDiscover'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDiscoverSearch = null;
    target.tvDiscoverPublish = null;
    target.myRecyclerViewDiscover = null;

    this.target = null;
  }
}
