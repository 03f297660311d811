/*
 * Binds the save, WeChat Moments, Weibo and close controls of GoodPublishSuccessActivity by id
 * into its fields, and nulls them on reset.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodPublishSuccessActivity$$ViewInjector<T extends GoodPublishSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so the success layout must contain all four ids; the close control
    // is cast to a TextView rather than a Button to match its field type.
    view = finder.findRequiredView(source, R.id.btnSavaSnapShotView, "field 'btnSavaSnapShotView'");
    target.btnSavaSnapShotView = finder.castView(view, R.id.btnSavaSnapShotView, "field 'btnSavaSnapShotView'");
    view = finder.findRequiredView(source, R.id.btnShareToWechatMoment, "field 'btnShareToWechatMoment'");
    target.btnShareToWechatMoment = finder.castView(view, R.id.btnShareToWechatMoment, "field 'btnShareToWechatMoment'");
    view = finder.findRequiredView(source, R.id.btnShareToWeibo, "field 'btnShareToWeibo'");
    target.btnShareToWeibo = finder.castView(view, R.id.btnShareToWeibo, "field 'btnShareToWeibo'");
    view = finder.findRequiredView(source, R.id.btnShareClose, "field 'btnShareClose'");
    target.btnShareClose = finder.castView(view, R.id.btnShareClose, "field 'btnShareClose'");
  }

  @Override public void reset(T target) {
    target.btnSavaSnapShotView = null;
    target.btnShareToWechatMoment = null;
    target.btnShareToWeibo = null;
    target.btnShareClose = null;
  }
}
