/*
 * Fills the three view fields of a GoodDetailCommentPresenter by looking up each id in the given
 * source and casting it to the field's type. reset sets the same fields back to null.
 */
package com.evvarel.meiya.ui.good.detail;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodDetailCommentPresenter$$ViewInjector<T extends GoodDetailCommentPresenter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.cvComment = finder.castView(finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'"), R.id.cvComment, "field 'cvComment'");
    target.rlContent = finder.castView(finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'"), R.id.rlContent, "field 'rlContent'");
    // The view id here is lvList, while the field it fills is liList.
    target.liList = finder.castView(finder.findRequiredView(source, R.id.lvList, "field 'liList'"), R.id.lvList, "field 'liList'");
  }

  @Override public void reset(T target) {
    target.cvComment = null;
    target.rlContent = null;
    target.liList = null;
  }
}
