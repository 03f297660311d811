/*
 * Finds the toolbar and the pull-to-refresh recycler view by id inside the source view, stores
 * them on the activity, and clears them on unbind. A missing id or a wrong view type makes the
 * lookup fail and name the field.
 */
package com.evvarel.beauty.ui.message.fans;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class NotifyFansActivity_ViewBinding<T extends NotifyFansActivity> implements Unbinder {
  protected T target;

  public NotifyFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarFollower = Utils.findRequiredViewAsType(source, R.id.myToolBar_follower, "field 'myToolBarFollower'", MyToolBar.class);
    target.myRecyclerViewFollower = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_follower, "field 'myRecyclerViewFollower'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarFollower = null;
    target.myRecyclerViewFollower = null;

    this.target = null;
  }
}
