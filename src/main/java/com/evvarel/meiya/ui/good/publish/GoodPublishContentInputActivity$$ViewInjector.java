/*
 * Binds the four views of GoodPublishContentInputActivity by resource id into its package-visible
 * fields, and clears them again on reset.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodPublishContentInputActivity$$ViewInjector<T extends GoodPublishContentInputActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from source, so a
    // layout missing any of these ids breaks injection.
    view = finder.findRequiredView(source, R.id.etPublishInput, "field 'etPublishInput'");
    target.etPublishInput = finder.castView(view, R.id.etPublishInput, "field 'etPublishInput'");
    view = finder.findRequiredView(source, R.id.ivInput, "field 'ivInput'");
    target.ivInput = finder.castView(view, R.id.ivInput, "field 'ivInput'");
    view = finder.findRequiredView(source, R.id.rlGoodPublishInputRoot, "field 'rlGoodPublishInputRoot'");
    target.rlGoodPublishInputRoot = finder.castView(view, R.id.rlGoodPublishInputRoot, "field 'rlGoodPublishInputRoot'");
    view = finder.findRequiredView(source, R.id.viewSpace, "field 'viewSpace'");
    // No cast here because the target field is a plain View.
    target.viewSpace = view;
  }

  @Override public void reset(T target) {
    target.etPublishInput = null;
    target.ivInput = null;
    target.rlGoodPublishInputRoot = null;
    target.viewSpace = null;
  }
}
