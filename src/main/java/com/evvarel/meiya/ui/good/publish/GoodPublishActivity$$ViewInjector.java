/*
 * Binds the three views the publish screen uses onto its fields and clears them again. inject
 * looks up each id in the given source through the Finder, which requires the view to be present,
 * then casts it to the field's type. reset sets the same three fields back to null.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class GoodPublishActivity$$ViewInjector<T extends com.evvarel.meiya.ui.good.publish.GoodPublishActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'");
    target.rlGoodPublishRoot = finder.castView(view, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'");
    view = finder.findRequiredView(source, R.id.rvGoodImage, "field 'rvGoodImage'");
    target.rvGoodImage = finder.castView(view, R.id.rvGoodImage, "field 'rvGoodImage'");
    view = finder.findRequiredView(source, R.id.etPublish, "field 'etPublish'");
    target.etPublish = finder.castView(view, R.id.etPublish, "field 'etPublish'");
  }

  @Override public void reset(T target) {
    target.rlGoodPublishRoot = null;
    target.rvGoodImage = null;
    target.etPublish = null;
  }
}
