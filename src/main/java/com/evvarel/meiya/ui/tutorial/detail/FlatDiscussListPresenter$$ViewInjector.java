/*
 * Binds the three views FlatDiscussListPresenter needs. inject finds each required view by id in
 * source and casts it into the matching field of target, and reset sets those same three fields
 * back to null. findRequiredView is given the field name, so a missing view is reported by name.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class FlatDiscussListPresenter$$ViewInjector<T extends com.evvarel.meiya.ui.tutorial.detail.FlatDiscussListPresenter> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'");
    target.cvComment = finder.castView(view, R.id.cvComment, "field 'cvComment'");
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
  }

  @Override public void reset(T target) {
    target.lvList = null;
    target.cvComment = null;
    target.rlContent = null;
  }
}
