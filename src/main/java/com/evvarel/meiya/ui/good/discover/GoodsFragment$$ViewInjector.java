/*
 * Connects GoodsFragment's myRvGood field to its view. inject finds the view by id in the source,
 * fails if it is missing, and casts it to the field's type. reset sets the field back to null.
 */
package com.evvarel.meiya.ui.good.discover;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

      public class GoodsFragment$$ViewInjector<T extends GoodsFragment> implements ButterKnife.Injector<T> {
            @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
                View view;
                view = finder.findRequiredView(source, R.id.myRvGood, "field 'myRvGood'");
        target.myRvGood = finder.castView(view, R.id.myRvGood, "field 'myRvGood'");
            }

            @Override public void reset(T target) {
                target.myRvGood = null;
            }
        }
