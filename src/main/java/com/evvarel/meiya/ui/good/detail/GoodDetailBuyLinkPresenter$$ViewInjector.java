/*
 * Binds the buy-link title layout and the link container of GoodDetailBuyLinkPresenter from the
 * view given to ButterKnife.inject. Injection fails if either id is absent from that view, and
 * reset sets both fields back to null.
 */
package com.evvarel.meiya.ui.good.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class GoodDetailBuyLinkPresenter$$ViewInjector<T extends GoodDetailBuyLinkPresenter> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.viewGoodBuyLinks = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.viewGoodBuyLinks, "field 'viewGoodBuyLinks'"), R.id.viewGoodBuyLinks, "field 'viewGoodBuyLinks'");
    target.layoutBuyLinkTitle = (View) finder.findRequiredView(source, R.id.layoutBuyLinkTitle, "field 'layoutBuyLinkTitle'");
  }

  @Override public void reset(T target) {
    target.viewGoodBuyLinks = null;
    target.layoutBuyLinkTitle = null;
  }
}
