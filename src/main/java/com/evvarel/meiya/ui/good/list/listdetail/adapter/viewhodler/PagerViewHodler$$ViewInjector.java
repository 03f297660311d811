/*
 * Wires the pager holder's image pager and page-index label from a root view and can detach them
 * again; inject looks up each id as a required view and casts it to the field's type, and reset
 * sets both fields to null.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class PagerViewHodler$$ViewInjector<T extends PagerViewHodler> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpGoodImage, "field 'vpGoodImage'");
    target.vpGoodImage = finder.castView(view, R.id.vpGoodImage, "field 'vpGoodImage'");
    view = finder.findRequiredView(source, R.id.tvPageIndex, "field 'tvPageIndex'");
    target.tvPageIndex = finder.castView(view, R.id.tvPageIndex, "field 'tvPageIndex'");
  }

  @Override public void reset(T target) {
    target.vpGoodImage = null;
    target.tvPageIndex = null;
  }
}
