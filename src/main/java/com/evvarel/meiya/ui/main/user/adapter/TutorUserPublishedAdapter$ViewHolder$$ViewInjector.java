/*
 * Binds the three views of a TutorUserPublishedAdapter row holder by resource id from the inflated
 * row, and clears them again on reset.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class TutorUserPublishedAdapter$ViewHolder$$ViewInjector<T extends TutorUserPublishedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, and the quoted field name
        // appears in that error.
        view = finder.findRequiredView(source, R.id.previewImage, "field 'previewImage'");
        target.previewImage = finder.castView(view, R.id.previewImage, "field 'previewImage'");
        view = finder.findRequiredView(source, R.id.tvTutor, "field 'tvTutor'");
        target.tvTutor = finder.castView(view, R.id.tvTutor, "field 'tvTutor'");
        view = finder.findRequiredView(source, R.id.tvTimeTag, "field 'tvTimeTag'");
        target.tvTimeTag = finder.castView(view, R.id.tvTimeTag, "field 'tvTimeTag'");
    }

    @Override
    public void reset(T target) {
        target.previewImage = null;
        target.tvTutor = null;
        target.tvTimeTag = null;
    }
}
