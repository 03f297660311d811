/*
 * Binds the five views that GoodPublishTopicHelper marks with @InjectView: each id is looked up in
 * the source and cast to the field's type, and reset clears the fields again. inject must run
 * before the helper touches any of these fields.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodPublishTopicHelper$$ViewInjector<T extends GoodPublishTopicHelper> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a missing id fails here instead of leaving a null field. The
   * quoted text names the field in that failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'");
    target.rlGoodPublishRoot = finder.castView(view, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'");
    view = finder.findRequiredView(source, R.id.scrollerViewPublish, "field 'scrollerViewPublish'");
    target.scrollerViewPublish = finder.castView(view, R.id.scrollerViewPublish, "field 'scrollerViewPublish'");
    view = finder.findRequiredView(source, R.id.llTopicLayout, "field 'llTopicLayout'");
    target.llTopicLayout = finder.castView(view, R.id.llTopicLayout, "field 'llTopicLayout'");
    view = finder.findRequiredView(source, R.id.tagTopicGroup, "field 'tagTopicGroup'");
    target.tagTopicGroup = finder.castView(view, R.id.tagTopicGroup, "field 'tagTopicGroup'");
    view = finder.findRequiredView(source, R.id.tagRecommendTopicGroup, "field 'tagRecommendTopicGroup'");
    target.tagRecommendTopicGroup = finder.castView(view, R.id.tagRecommendTopicGroup, "field 'tagRecommendTopicGroup'");
  }

  /**
   * Nulls every injected field so the helper no longer holds the views.
   */
  @Override public void reset(T target) {
    target.rlGoodPublishRoot = null;
    target.scrollerViewPublish = null;
    target.llTopicLayout = null;
    target.tagTopicGroup = null;
    target.tagRecommendTopicGroup = null;
  }
}
