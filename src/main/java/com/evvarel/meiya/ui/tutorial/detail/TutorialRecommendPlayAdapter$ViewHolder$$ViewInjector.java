/*
 * Looks up the image view and text view of a TutorialRecommendPlayAdapter row by id and stores
 * them in the ViewHolder's fields; reset sets both fields back to null.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

/**
 * Binds the views of {@link TutorialRecommendPlayAdapter.ViewHolder}.
 */
public class TutorialRecommendPlayAdapter$ViewHolder$$ViewInjector<T extends TutorialRecommendPlayAdapter.ViewHolder> implements Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is not in source, so a
    // row layout without ivRecommend or tvRecommend breaks at inject time and not later.
    view = finder.findRequiredView(source, R.id.ivRecommend, "field 'ivRecommend'");
    target.ivRecommend = finder.castView(view, R.id.ivRecommend, "field 'ivRecommend'");
    view = finder.findRequiredView(source, R.id.tvRecommend, "field 'tvRecommend'");
    target.tvRecommend = finder.castView(view, R.id.tvRecommend, "field 'tvRecommend'");
  }

  /**
   * Drops both references so the holder no longer keeps the row's views.
   */
  @Override public void reset(T target) {
    target.ivRecommend = null;
    target.tvRecommend = null;
  }
}
