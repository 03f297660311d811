/*
 * Binds AccountInfoEditActivity's view fields to the views with matching ids in the given source,
 * and clears them again. Each lookup is required, so inject throws, naming the field, when a view
 * is missing. castView then converts the found view to the field's type.
 */
package com.evvarel.meiya.ui.user.edit;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class AccountInfoEditActivity$$ViewInjector<T extends AccountInfoEditActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused: each pair of lines finds a view by id, then casts it and
        // stores it in the target field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = (View) finder.findRequiredView(source, R.id.etUserName, "field 'etUserName'");
        target.etUserName = finder.castView(view, R.id.etUserName, "field 'etUserName'");
        view = (View) finder.findRequiredView(source, R.id.etTalentBiography, "field 'etTalentBiography'");
        target.etTalentBiography = finder.castView(view, R.id.etTalentBiography, "field 'etTalentBiography'");
        view = (View) finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'");
        target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
        view = (View) finder.findRequiredView(source, R.id.rlTalentBiography, "field 'rlTalentBiography'");
        target.rlTalentBiography = finder.castView(view, R.id.rlTalentBiography, "field 'rlTalentBiography'");
        view = (View) finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
        target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
        view = (View) finder.findRequiredView(source, R.id.rlvUserName, "field 'rlvUserName'");
        target.rlvUserName = finder.castView(view, R.id.rlvUserName, "field 'rlvUserName'");
    }

    @Override
    public void reset(T target) {
        // reset nulls all seven fields that inject sets, so the activity keeps no references to
        // the views after unbinding.
        target.ivAvatar = null;
        target.etUserName = null;
        target.etTalentBiography = null;
        target.btnSave = null;
        target.rlTalentBiography = null;
        target.scroll = null;
        target.rlvUserName = null;
    }
}
