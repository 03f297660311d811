/*
 * Wires BottomTipLayerFragment's required rlContent view to onContentClicked through a debounced
 * listener, which ignores repeat taps that arrive before it re-enables. reset is empty because
 * nothing is stored in the fragment.
 */
package com.evvarel.meiya.ui.tour.layer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class BottomTipLayerFragment$$ViewInjector<T extends BottomTipLayerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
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
