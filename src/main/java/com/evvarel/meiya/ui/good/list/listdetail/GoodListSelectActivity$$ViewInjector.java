/*
 * Binds the lvGoodList view from the activity's layout into the activity's field on inject, and
 * sets that field back to null on reset.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class GoodListSelectActivity$$ViewInjector<T extends GoodListSelectActivity> implements Injector<T> {
   @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the source has no view with this id.
    view = finder.findRequiredView(source, R.id.lvGoodList, "field 'lvGoodList'");
    target.lvGoodList = finder.castView(view, R.id.lvGoodList, "field 'lvGoodList'");
  }

   @Override public void reset(T target) {
    target.lvGoodList = null;
  }
}
