/*
 * Binds the fragment's view fields to views looked up by id in the inflated layout, and later
 * clears them. inject looks up each required id in source and casts it to the field's type, while
 * reset nulls the same five fields so the target no longer holds those views.
 */
package com.evvarel.meiya.ui.main.discover;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;
import cn.talrolor.meiya.aa.widget.LinearListView;

public class PostsFragment$$ViewInjector<T extends PostsFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, and the quoted field description is what the error names if the
        // id is missing or the view has another type.
        target.rgCategory = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rgCategory, "field 'rgCategory'"), R.id.rgCategory, "field 'rgCategory'");
        target.lvList = (MyListView) finder.castView((View) finder.findRequiredView(source, R.id.lvList, "field 'lvList'"), R.id.lvList, "field 'lvList'");
        target.lvPublishing = (LinearListView) finder.castView((View) finder.findRequiredView(source, R.id.lvPublishing, "field 'lvPublishing'"), R.id.lvPublishing, "field 'lvPublishing'");
        target.llBanner = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llBanner, "field 'llBanner'"), R.id.llBanner, "field 'llBanner'");
        // empty is kept as a plain View, so only the lookup is needed and no cast step follows.
        target.empty = (View) finder.findRequiredView(source, R.id.empty, "field 'empty'");
    }

    @Override
    public void reset(T target) {
        target.rgCategory = null;
        target.lvList = null;
        target.lvPublishing = null;
        target.llBanner = null;
        target.empty = null;
    }
}
