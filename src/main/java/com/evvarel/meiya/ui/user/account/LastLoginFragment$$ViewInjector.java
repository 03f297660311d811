/*
 * Binds LastLoginFragment's six view fields to views found by id in the given source, and clears
 * them again on reset.
 */
package com.evvarel.meiya.ui.user.account;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class LastLoginFragment$$ViewInjector<T extends LastLoginFragment> implements ButterKnife.Injector<T>{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, quoting the field name, when an id is missing, and castView
        // converts each found view to its field's declared type. A layout lacking any of these ids
        // therefore stops injection.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
        target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
        view = (View) finder.findRequiredView(source, R.id.tvMoreLogin, "field 'tvMoreLogin'");
        target.tvMoreLogin = finder.castView(view, R.id.tvMoreLogin, "field 'tvMoreLogin'");
        view = (View) finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
        target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
        view = (View) finder.findRequiredView(source, R.id.ivHeader, "field 'ivHeader'");
        target.ivHeader = finder.castView(view, R.id.ivHeader, "field 'ivHeader'");
        view = (View) finder.findRequiredView(source, R.id.tvLastTypeName, "field 'tvLastTypeName'");
        target.tvLastTypeName = finder.castView(view, R.id.tvLastTypeName, "field 'tvLastTypeName'");
        view = (View) finder.findRequiredView(source, R.id.rlvLogin, "field 'rlvLogin'");
        target.rlvLogin = finder.castView(view, R.id.rlvLogin, "field 'rlvLogin'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops references to the old view hierarchy so they are not used after
        // it is gone.
        target.ivClose = null;
        target.tvMoreLogin = null;
        target.tvUserName = null;
        target.ivHeader = null;
        target.tvLastTypeName = null;
        target.rlvLogin = null;
    }
}
