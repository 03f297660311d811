/*
 * Binds FinalFragment's layout: inject finds the required btnStart view and sends its debounced
 * clicks to onStartClick. reset has nothing to undo because inject stores no view in the fragment.
 */
package com.evvarel.meiya.ui.tour;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class FinalFragment$$ViewInjector<T extends FinalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnStart, "method 'onStartClick'");
    view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onStartClick();
          }
        });
  }

  @Override public void reset(T target) {
  }
}
