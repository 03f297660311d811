/*
 * Fills the three view fields of a GoodDetailHeaderPresenter from the given source by id, casting
 * each to its declared type. reset sets them back to null.
 */
package com.evvarel.meiya.ui.good.detail;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodDetailHeaderPresenter$$ViewInjector<T extends GoodDetailHeaderPresenter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The viewGoodDetail layout becomes the presenter's convertView field, which is the container
    // its item views are added to.
    target.convertView = finder.castView(finder.findRequiredView(source, R.id.viewGoodDetail, "field 'convertView'"), R.id.viewGoodDetail, "field 'convertView'");
    target.rvRecommendTopic = finder.castView(finder.findRequiredView(source, R.id.rvRecommendTopic, "field 'rvRecommendTopic'"), R.id.rvRecommendTopic, "field 'rvRecommendTopic'");
    target.flvTopics = finder.castView(finder.findRequiredView(source, R.id.flvTopics, "field 'flvTopics'"), R.id.flvTopics, "field 'flvTopics'");
  }

  @Override public void reset(T target) {
    target.convertView = null;
    target.rvRecommendTopic = null;
    target.flvTopics = null;
  }
}
