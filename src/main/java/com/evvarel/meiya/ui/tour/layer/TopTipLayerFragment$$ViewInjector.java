/*
 * Routes taps on TopTipLayerFragment's required rlContent view to onContentClicked through a
 * debounced listener. reset does nothing because inject keeps no view reference in the fragment.
 */
package com.evvarel.meiya.ui.tour.layer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class TopTipLayerFragment$$ViewInjector<T extends TopTipLayerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // Binding fails with the quoted description if the inflated layout lacks rlContent.
    view = finder.findRequiredView(source, R.id.rlContent, "method 'onContentClicked'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onContentClicked();
          }
        });
  }

  @Override public void reset(T target) {
  }
}
