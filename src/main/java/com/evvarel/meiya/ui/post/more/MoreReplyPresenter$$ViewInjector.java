/*
 * Binds the reply list, root layout, hide label and comment box from a source into the presenter.
 * It also wires the reply button's click to the presenter's onReplyClicked.
 */
package com.evvarel.meiya.ui.post.more;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class MoreReplyPresenter$$ViewInjector<T extends MoreReplyPresenter> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvComments'");
    target.lvComments = finder.castView(view, R.id.lvList, "field 'lvComments'");
    view = finder.findRequiredView(source, R.id.rlRoot, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rlRoot, "field 'rlRoot'");
    view = finder.findRequiredView(source, R.id.tvHide, "field 'tvHide'");
    target.tvHide = finder.castView(view, R.id.tvHide, "field 'tvHide'");
    view = finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'");
    target.cvComment = finder.castView(view, R.id.cvComment, "field 'cvComment'");
    // The reply view is looked up only to attach the click listener. It is not stored in any
    // field.
    view = finder.findRequiredView(source, R.id.tvReply, "method 'onReplyClicked'");
    view.setOnClickListener(
      new OnReplyClickedListener(this, target));
  }

  /**
   * Clears the four stored view fields. The reply button's click listener is left attached.
   */
  @Override public void reset(T target) {
    target.lvComments = null;
    target.rlRoot = null;
    target.tvHide = null;
    target.cvComment = null;
  }
}
