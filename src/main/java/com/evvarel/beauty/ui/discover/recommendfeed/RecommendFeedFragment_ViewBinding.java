/*
 * Binds the feed fragment's list view when constructed and clears it on unbind, holding the
 * fragment reference only in between.
 */
package com.evvarel.beauty.ui.discover.recommendfeed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class RecommendFeedFragment_ViewBinding<T extends RecommendFeedFragment> implements Unbinder {
  protected T target;

  public RecommendFeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id or it is not a
    // MyPtrWithRecyclerView.
    target.myRecyclerViewFeed = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_feed, "field 'myRecyclerViewFeed'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.myRecyclerViewFeed = null;

    this.target = null;
  }
}
