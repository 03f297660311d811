/*
 * Connects the toolbar and the pull-to-refresh list fields of a FollowFeedActivity to views found
 * by id under a source view, and throws when either is missing or of the wrong type. unbind nulls
 * both fields and the target, and a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui.follow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class FollowFeedActivity_ViewBinding<T extends FollowFeedActivity> implements Unbinder {
  protected T target;

  public FollowFeedActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarFollowFeed = Utils.findRequiredViewAsType(source, R.id.myToolBar_follow_feed, "field 'myToolBarFollowFeed'", MyToolBar.class);
    target.myRecyclerViewFollowFeed = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_follow_feed, "field 'myRecyclerViewFollowFeed'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarFollowFeed = null;
    target.myRecyclerViewFollowFeed = null;

    this.target = null;
  }
}
