/*
 * Binds the five view fields of a ContributionsViewHolder (name, summary, follow button, avatar
 * and feed image strip) to the matching ids inside a row view.
 */
package com.evvarel.meiya.ui.talents;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class ContributionsViewHolder$$ViewInjector<T extends ContributionsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: a missing id fails with a message naming the field, before the
        // cast to the field's type.
        view = finder.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'");
        target.tvSummary = finder.castView(view, R.id.tvSummary, "field 'tvSummary'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.fbFollow, "field 'fbFollow'");
        target.fbFollow = finder.castView(view, R.id.fbFollow, "field 'fbFollow'");
        view = finder.findRequiredView(source, R.id.uavAvatar, "field 'uavAvatar'");
        target.uavAvatar = finder.castView(view, R.id.uavAvatar, "field 'uavAvatar'");
        view = finder.findRequiredView(source, R.id.rlvFeedImage, "field 'rlvFeedImage'");
        target.rlvFeedImage = finder.castView(view, R.id.rlvFeedImage, "field 'rlvFeedImage'");
    }

    /**
     * Clears all five references so the holder stops pointing at the row's views.
     */
    @Override public void reset(T target) {
        target.tvSummary = null;
        target.tvName = null;
        target.fbFollow = null;
        target.uavAvatar = null;
        target.rlvFeedImage = null;
    }
}
