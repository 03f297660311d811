/*
 * Looks up the holder's ivTopic and tvTopicName in the item view and assigns them. unbind clears
 * both fields again.
 */
package com.evvarel.beauty.ui.good.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class RecommendTopicAdapter$RecommendTopicViewHolder_ViewBinding<T extends RecommendTopicAdapter.RecommendTopicViewHolder> implements Unbinder {
  protected T target;

  public RecommendTopicAdapter$RecommendTopicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name goes into the error message.
    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.ivTopic, "field 'ivTopic'", MyDefaultImageView.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tvTopicName, "field 'tvTopicName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTopic = null;
    target.tvTopicName = null;

    this.target = null;
  }
}
