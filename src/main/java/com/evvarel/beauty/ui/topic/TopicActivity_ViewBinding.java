/*
 * Binds TopicActivity's toolbar, list and add button to views found by id in the given root, and
 * clears those fields again on unbind.
 */
package com.evvarel.beauty.ui.topic;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class TopicActivity_ViewBinding<T extends TopicActivity> implements Unbinder {
  protected T target;

  public TopicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when a view is missing or has the wrong
    // type.
    target.myToolBarTopic = Utils.findRequiredViewAsType(source, R.id.myToolBar_topic, "field 'myToolBarTopic'", MyToolBar.class);
    target.myRecyclerViewTopic = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_topic, "field 'myRecyclerViewTopic'", MyPtrWithRecyclerView.class);
    target.ivAddTopic = Utils.findRequiredViewAsType(source, R.id.ivAddTopic, "field 'ivAddTopic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarTopic = null;
    target.myRecyclerViewTopic = null;
    target.ivAddTopic = null;

    this.target = null;
  }
}
