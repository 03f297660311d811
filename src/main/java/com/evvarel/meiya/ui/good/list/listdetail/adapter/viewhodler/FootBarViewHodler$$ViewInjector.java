/*
 * Looks up the four footer controls of FootBarViewHodler by resource ID inside source and assigns
 * them to the target's package-private fields; reset clears them again.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class FootBarViewHodler$$ViewInjector<T extends FootBarViewHodler> implements Injector<T> {
  /**
   * findRequiredView throws, naming the field, when an ID is absent, so every layout given to
   * FootBarViewHodler must contain all four IDs.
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
  }

  /**
   * Nulls every bound field so the target stops holding the views.
   */
  @Override public void reset(T target) {
    target.lbLike = null;
    target.dtvCommentCount = null;
    target.dltFavourite = null;
    target.btnShare = null;
  }
}
