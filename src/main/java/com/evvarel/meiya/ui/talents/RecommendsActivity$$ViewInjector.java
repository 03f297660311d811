/*
 * Binds RecommendsActivity's pager, title radio group and search icon fields to views with the
 * same ids, each lookup failing with the field's name if missing.
 */
package com.evvarel.meiya.ui.talents;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class RecommendsActivity$$ViewInjector<T extends RecommendsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vpContent, "field 'vpContent'");
        target.vpContent = finder.castView(view, R.id.vpContent, "field 'vpContent'");
        view = finder.findRequiredView(source, R.id.rgTitles, "field 'rgTitles'");
        target.rgTitles = finder.castView(view, R.id.rgTitles, "field 'rgTitles'");
        view = finder.findRequiredView(source, R.id.ivGraySearch, "field 'ivGraySearch'");
        target.ivGraySearch = finder.castView(view, R.id.ivGraySearch, "field 'ivGraySearch'");
    }

    /**
     * Clears all three view references taken by inject.
     */
    @Override public void reset(T target) {
        target.vpContent = null;
        target.rgTitles = null;
        target.ivGraySearch = null;
    }
}
