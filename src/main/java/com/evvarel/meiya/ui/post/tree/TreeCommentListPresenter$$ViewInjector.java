/*
 * Fills the three view fields of a TreeCommentListPresenter. inject looks up lvList, cvComment and
 * rlContent by id as required views in the source and casts each one to its field's type, and
 * reset sets the same three fields back to null.
 */
package com.evvarel.meiya.ui.post.tree;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class TreeCommentListPresenter$$ViewInjector<T extends TreeCommentListPresenter> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
    view = finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'");
    target.cvComment = finder.castView(view, R.id.cvComment, "field 'cvComment'");
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
  }

  /**
   * Clears exactly the fields that inject set, so the presenter keeps no references to those views
   * afterwards.
   */
  @Override public void reset(T target) {
    target.lvList = null;
    target.cvComment = null;
    target.rlContent = null;
  }
}
