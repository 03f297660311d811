/*
 * Binds a recommendation item's cover image and title views to the view holder's fields by id.
 * reset sets both fields back to null.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class TutorialRecommendAdapter$ViewHolder$$ViewInjector<T extends TutorialRecommendAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivRecommend = finder.castView((View) finder.findRequiredView(source, R.id.ivRecommend, "field 'ivRecommend'"), R.id.ivRecommend, "field 'ivRecommend'");
    target.tvRecommend = finder.castView((View) finder.findRequiredView(source, R.id.tvRecommend, "field 'tvRecommend'"), R.id.tvRecommend, "field 'tvRecommend'");
  }

  @Override public void reset(T target) {
    target.ivRecommend = null;
    target.tvRecommend = null;
  }
}
