/*
 * Binds the collapsible text view of a ContentViewHodler by resource id, failing if the layout
 * lacks that id, and clears the field on reset.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class ContentViewHodler$$ViewInjector<T extends ContentViewHodler> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collapsibleTextView, "field 'collapsibleTextView'");
    target.collapsibleTextView = finder.castView(view, R.id.collapsibleTextView, "field 'collapsibleTextView'");
  }

  @Override public void reset(T target) {
    target.collapsibleTextView = null;
  }
}
