/*
 * Fills the activity's two bound view fields by id from the source view, and
 * findRequiredViewAsType fails if either is missing or of another type. unbind nulls both fields
 * and the target, so a second unbind throws IllegalStateException.
 */
package com.evvarel.beauty.ui.message.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class NotifyCommentActivity_ViewBinding<T extends NotifyCommentActivity> implements Unbinder {
  protected T target;

  public NotifyCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarNotifyComment = Utils.findRequiredViewAsType(source, R.id.myToolBar_notify_comment, "field 'myToolBarNotifyComment'", MyToolBar.class);
    target.myRecyclerViewNotifyComment = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_notify_comment, "field 'myRecyclerViewNotifyComment'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarNotifyComment = null;
    target.myRecyclerViewNotifyComment = null;

    this.target = null;
  }
}
