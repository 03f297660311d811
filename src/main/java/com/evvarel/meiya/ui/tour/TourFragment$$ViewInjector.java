/*
 * Binds TourFragment's pager and page indicator from its layout, failing with the field's name if
 * either ID is absent. reset nulls both fields so the fragment holds no reference to its destroyed
 * view.
 */
package com.evvarel.meiya.ui.tour;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class TourFragment$$ViewInjector<T extends TourFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpContent, "field 'vpContent'");
    target.vpContent = finder.castView(view, R.id.vpContent, "field 'vpContent'");
    view = finder.findRequiredView(source, R.id.piIndicator, "field 'piIndicator'");
    target.piIndicator = finder.castView(view, R.id.piIndicator, "field 'piIndicator'");
  }

  @Override public void reset(T target) {
    target.vpContent = null;
    target.piIndicator = null;
  }
}
