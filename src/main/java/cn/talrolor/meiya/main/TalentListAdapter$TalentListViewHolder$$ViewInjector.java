/*
 * Binds the five views of TalentListAdapter.TalentListViewHolder by resource id for ButterKnife.
 * ButterKnife finds this injector by its class name when ButterKnife.inject is called on such a
 * holder. inject fills the fields, and reset sets them back to null.
 */
package cn.talrolor.meiya.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.FollowButton;

/**
 * Item 注入
 */
public class TalentListAdapter$TalentListViewHolder$$ViewInjector<T extends TalentListAdapter.TalentListViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description when the id is absent, and
        // castView checks the view against the field's type.
        target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(
                source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'");
        target.feature = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.tvFeature, "field 'tvFeature'"), R.id.tvFeature, "field 'tvFeature'");
        target.summary = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.tvSummary, "field 'tvSummary'"), R.id.tvSummary, "field 'tvSummary'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
        target.followButton = (FollowButton) finder.castView((View) finder.findRequiredView(
                source, R.id.fbFollow, "field 'fbFollow'"), R.id.fbFollow, "field 'fbFollow'");
    }

    @Override
    public void reset(T target) {
        // Dropping the references means the holder no longer points at views after its row is
        // discarded.
        target.avatar = null;
        target.feature = null;
        target.summary = null;
        target.name = null;
        target.followButton = null;
    }
}
