/*
 * Binds the tutorial detail activity's view fields to the views with matching ids under the given
 * source, and connects the more and back icons to the activity's click handlers. inject finds each
 * id with findRequiredView, casts the view to the field's type with castView, and stores it on the
 * target. For ivMore and ivBack it also attaches a debouncing listener that forwards to
 * onMoreClicked or onBackClicked. reset sets every bound field back to null.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evvarel.meiya.R;

public class TutorialDetailActivity$$ViewInjector<T extends TutorialDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'onMoreClicked'");
    target.ivMore = finder.castView(view, R.id.ivMore, "field 'ivMore'");
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so one tap
    // triggers the share dialog once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMoreClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = finder.castView(view, R.id.ivBack, "field 'ivBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClicked();
        }
      });
    // These five views are only bound as fields; no listener is attached to them here.
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gvRecommendInVideoView, "field 'mGridView'"), R.id.gvRecommendInVideoView, "field 'mGridView'");
    target.rlContent = finder.castView((View) finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'"), R.id.rlContent, "field 'rlContent'");
    target.layoutTutorialDetailBottom = finder.castView((View) finder.findRequiredView(source, R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'"), R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'");
    target.cvComment = finder.castView((View) finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'"), R.id.cvComment, "field 'cvComment'");
    target.tvQualitySelected = finder.castView((View) finder.findRequiredView(source, R.id.tvQualitySelected, "field 'tvQualitySelected'"), R.id.tvQualitySelected, "field 'tvQualitySelected'");
  }

  /**
   * Clears the same seven fields inject set, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.ivMore = null;
    target.ivBack = null;
    target.mGridView = null;
    target.rlContent = null;
    target.layoutTutorialDetailBottom = null;
    target.cvComment = null;
    target.tvQualitySelected = null;
  }
}
