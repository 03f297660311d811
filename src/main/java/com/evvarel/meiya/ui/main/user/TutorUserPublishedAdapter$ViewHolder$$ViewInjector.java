/*
 * Binds the three views of a published-tutorial row to a TutorUserPublishedAdapter.ViewHolder and
 * clears them on reset. inject finds each id as a required view under source and casts it to the
 * field's type; reset sets the same three fields to null.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class TutorUserPublishedAdapter$ViewHolder$$ViewInjector<T extends TutorUserPublishedAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent under source, so the row layout must contain
        // all three ids.
        view = finder.findRequiredView(source, R.id.previewImage, "field 'previewImage'");
        target.previewImage = finder.castView(view, R.id.previewImage, "field 'previewImage'");
        view = finder.findRequiredView(source, R.id.tvTutor, "field 'tvTutor'");
        target.tvTutor = finder.castView(view, R.id.tvTutor, "field 'tvTutor'");
        view = finder.findRequiredView(source, R.id.tvTimeTag, "field 'tvTimeTag'");
        target.tvTimeTag = finder.castView(view, R.id.tvTimeTag, "field 'tvTimeTag'");
    }

    /**
     * After reset the holder's fields are null, so the holder must not be bound to data again
     * until inject runs.
     */
    @Override public void reset(T target) {
        target.previewImage = null;
        target.tvTutor = null;
        target.tvTimeTag = null;
    }
}
