/*
 * Binds the five view fields of a PickPhotoActivity to views looked up by id in a source, and
 * clears them again. inject finds each required view and casts it to its field's type, while reset
 * sets every one of those fields back to null so the activity no longer refers to the views.
 */
package com.evvarel.meiya.ui.image;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class PickPhotoActivity$$ViewInjector<T extends PickPhotoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is what the finder reports when the id cannot be found in
        // the source, since each of these views is required.
        view = finder.findRequiredView(source, R.id.mcvCropView, "field 'mcvCropView'");
        target.mcvCropView = finder.castView(view, R.id.mcvCropView, "field 'mcvCropView'");
        view = finder.findRequiredView(source, R.id.appBarLayout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.appBarLayout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.rvPhoto, "field 'rvPhoto'");
        target.rvPhoto = finder.castView(view, R.id.rvPhoto, "field 'rvPhoto'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = finder.findRequiredView(source, R.id.coordinatorLy, "field 'coordinatorLy'");
        target.coordinatorLy = finder.castView(view, R.id.coordinatorLy, "field 'coordinatorLy'");
    }

    /**
     * Must clear the same five fields that inject sets, so a field added to inject needs a
     * matching line here.
     */
    @Override public void reset(T target) {
        target.mcvCropView = null;
        target.appBarLayout = null;
        target.rvPhoto = null;
        target.mTitleBar = null;
        target.coordinatorLy = null;
    }
}
