/*
 * Binds BottomTipLayerFragment's layout: the required content view gets a
 * DebouncingOnClickListener that calls onContentClicked.
 */
package cn.talrolor.meiya.tour.layer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BottomTipLayerFragment$$ViewInjector<T extends cn.talrolor.meiya.tour.layer.BottomTipLayerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493217, "method 'onContentClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onContentClicked();
        }
      });
  }

  /**
   * Nothing to clear, as only a listener was set and the target has no view fields.
   */
  @Override public void reset(T target) {
  }
}
