/*
 * Binds the lvList and llBanner fields of a ContributionsFragment to the views with those ids in
 * the given source, where findRequiredView fails if either is absent; reset clears both
 * references.
 */
package com.evvarel.meiya.ui.talents;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class ContributionsFragment$$ViewInjector<T extends ContributionsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
        target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
        view = finder.findRequiredView(source, R.id.llBanner, "field 'llBanner'");
        target.llBanner = finder.castView(view, R.id.llBanner, "field 'llBanner'");
    }

    @Override public void reset(T target) {
        target.lvList = null;
        target.llBanner = null;
    }
}
