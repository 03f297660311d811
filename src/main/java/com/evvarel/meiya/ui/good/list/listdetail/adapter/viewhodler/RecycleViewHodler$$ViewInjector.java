/*
 * Wires the topic holder's RecyclerView from a root view by required id lookup and cast, and reset
 * sets that field back to null.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class RecycleViewHodler$$ViewInjector<T extends RecycleViewHodler> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvGoodTopic, "field 'rvGoodTopic'");
    target.rvGoodTopic = finder.castView(view, R.id.rvGoodTopic, "field 'rvGoodTopic'");
  }

  @Override public void reset(T target) {
    target.rvGoodTopic = null;
  }
}
