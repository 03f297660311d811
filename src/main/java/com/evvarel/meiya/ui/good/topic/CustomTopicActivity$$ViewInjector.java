/*
 * On injection, binds the target activity's lvList field to the view with id lvList; on reset,
 * clears the field.
 */
package com.evvarel.meiya.ui.good.topic;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class CustomTopicActivity$$ViewInjector<T extends com.evvarel.meiya.ui.good.topic.CustomTopicActivity> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the field when the layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
        target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
    }

    @Override public void reset(T target) {
        target.lvList = null;
    }
}
