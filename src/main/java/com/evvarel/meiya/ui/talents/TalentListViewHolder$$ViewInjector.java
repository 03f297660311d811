/*
 * Fills each view field of TalentListViewHolder by finding its id under the given source and
 * casting the result to the field's type, and reset sets every field back to null. Because
 * findRequiredView fails when an id is absent, injection either sets all six fields or stops with
 * an error.
 */
package com.evvarel.meiya.ui.talents;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class TalentListViewHolder$$ViewInjector<T extends TalentListViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        // The trailing description names the field in the error raised for a missing view or a
        // wrong type.
        target.tvFeature = finder.castView(finder.findRequiredView(source, R.id.tvFeature, "field 'tvFeature'"), R.id.tvFeature, "field 'tvFeature'");
        target.tvSummary = finder.castView(finder.findRequiredView(source, R.id.tvSummary, "field 'tvSummary'"), R.id.tvSummary, "field 'tvSummary'");
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
        target.fbFollow = finder.castView(finder.findRequiredView(source, R.id.fbFollow, "field 'fbFollow'"), R.id.fbFollow, "field 'fbFollow'");
        target.uavAvatar = finder.castView(finder.findRequiredView(source, R.id.uavAvatar, "field 'uavAvatar'"), R.id.uavAvatar, "field 'uavAvatar'");
        target.rlvFeedImage = finder.castView(finder.findRequiredView(source, R.id.rlvFeedImage, "field 'rlvFeedImage'"), R.id.rlvFeedImage, "field 'rlvFeedImage'");
    }

    @Override
    public void reset(T target) {
        // Drops the holder's view references in the same field order as inject.
        target.tvFeature = null;
        target.tvSummary = null;
        target.tvName = null;
        target.fbFollow = null;
        target.uavAvatar = null;
        target.rlvFeedImage = null;
    }
}
