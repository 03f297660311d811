/*
 * Binds the start button in FinalFragment's layout. The required view is found by id and given a
 * DebouncingOnClickListener that calls onStartClick, so rapid repeat taps are filtered out.
 */
package cn.talrolor.meiya.tour;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FinalFragment$$ViewInjector<T extends cn.talrolor.meiya.tour.FinalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493225, "method 'onStartClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onStartClick();
        }
      });
  }

  /**
   * Empty because only a listener was bound; no field of the target holds a view.
   */
  @Override public void reset(T target) {
  }
}
