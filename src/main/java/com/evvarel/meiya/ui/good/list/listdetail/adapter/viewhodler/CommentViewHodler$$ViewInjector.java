/*
 * Binds the three views of a comment block into a CommentViewHodler's fields by resource id, and
 * clears them again on reset.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class CommentViewHodler$$ViewInjector<T extends CommentViewHodler> implements ButterKnife.Injector<T> {
  /**
   * Each view is required. A missing id makes the finder fail with the field name in its message,
   * and castView fits the view to the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.layoutTextList, "field 'layoutTextList'");
    target.layoutTextList = finder.castView(view, R.id.layoutTextList, "field 'layoutTextList'");
    view = finder.findRequiredView(source, R.id.tvAddComment, "field 'tvAddComment'");
    target.tvAddComment = finder.castView(view, R.id.tvAddComment, "field 'tvAddComment'");
  }

  /**
   * Nulls the fields so the holder no longer refers to the views.
   */
  @Override public void reset(T target) {
    target.tvCommentCount = null;
    target.layoutTextList = null;
    target.tvAddComment = null;
  }
}
