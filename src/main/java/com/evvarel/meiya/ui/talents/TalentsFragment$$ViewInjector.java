/*
 * Finds TalentsFragment's list view and banner container by id and casts each to its field type;
 * reset sets both fields back to null.
 */
package com.evvarel.meiya.ui.talents;

import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;
import com.evvarel.meiya.library.list.ui.MyListView;

public class TalentsFragment$$ViewInjector<T extends TalentsFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        // A missing id stops injection with an error that names the field.
        target.lvList = (MyListView) finder.castView(finder.findRequiredView(source, R.id.lvList, "field 'lvList'"), R.id.lvList, "field 'lvList'");
        target.llBanner = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.llBanner, "field 'llBanner'"), R.id.llBanner, "field 'llBanner'");
    }

    @Override
    public void reset(T target) {
        target.lvList = null;
        target.llBanner = null;
    }
}
