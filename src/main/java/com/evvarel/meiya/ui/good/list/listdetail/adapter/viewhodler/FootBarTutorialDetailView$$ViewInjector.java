/*
 * Looks up seven views of FootBarTutorialDetailView by resource ID inside source, the four footer
 * controls shared with the good footers plus the comment view, the bottom frame layout and the
 * like-count text, and assigns them to the target's fields; reset clears them.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class FootBarTutorialDetailView$$ViewInjector<T extends FootBarTutorialDetailView> implements Injector<T> {
  /**
   * findRequiredView throws, naming the field, when an ID is missing, so the tutorial footer
   * layout must contain all seven IDs even though the good footers need only four.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lbLike, "field 'lbLike'");
    target.lbLike = finder.castView(view, R.id.lbLike, "field 'lbLike'");
    view = finder.findRequiredView(source, R.id.dtvCommentCount, "field 'dtvCommentCount'");
    target.dtvCommentCount = finder.castView(view, R.id.dtvCommentCount, "field 'dtvCommentCount'");
    view = finder.findRequiredView(source, R.id.dltFavourite, "field 'dltFavourite'");
    target.dltFavourite = finder.castView(view, R.id.dltFavourite, "field 'dltFavourite'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'");
    target.cvComment = finder.castView(view, R.id.cvComment, "field 'cvComment'");
    view = finder.findRequiredView(source, R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'");
    target.layoutTutorialDetailBottom = finder.castView(view, R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'");
    view = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
  }

  /**
   * Nulls all seven fields, matching the seven assignments in inject.
   */
  @Override public void reset(T target) {
    target.lbLike = null;
    target.dtvCommentCount = null;
    target.dltFavourite = null;
    target.btnShare = null;
    target.cvComment = null;
    target.layoutTutorialDetailBottom = null;
    target.tvLikeCount = null;
  }
}
