/*
 * Binds and releases the eight view fields of an ItemFeature row. The constructor runs through
 * ButterKnife.bind in ItemFeature.initView, looks up each view in the row by id and assigns it to
 * the matching field. unbind later clears those fields and the stored target so the row's views
 * are no longer referenced.
 */
package com.evvarel.beauty.ui.me.feature;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemFeature_ViewBinding<T extends ItemFeature> implements Unbinder {
    protected T target;

    public ItemFeature_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view with this id is absent or has another type, so
        // the row layout must contain all eight ids with these view types.
        target.mTvFeatureYear = Utils.findRequiredViewAsType(source, R.id.tv_feature_year, "field 'mTvFeatureYear'", MyTextView.class);
        target.mTvFeatureDay = Utils.findRequiredViewAsType(source, R.id.tv_feature_day, "field 'mTvFeatureDay'", MyTextView.class);
        target.mTvFeatureMonth = Utils.findRequiredViewAsType(source, R.id.tv_feature_month, "field 'mTvFeatureMonth'", MyTextView.class);
        target.mLlFeatureDate = Utils.findRequiredViewAsType(source, R.id.ll_feature_date, "field 'mLlFeatureDate'", LinearLayout.class);
        target.mTvFeatureIntro = Utils.findRequiredViewAsType(source, R.id.tv_feature_intro, "field 'mTvFeatureIntro'", MyTextView.class);
        target.mTvFeatureTitle = Utils.findRequiredViewAsType(source, R.id.tv_feature_title, "field 'mTvFeatureTitle'", MyTextView.class);
        target.mIvFeature = Utils.findRequiredViewAsType(source, R.id.iv_feature, "field 'mIvFeature'", MyDefaultImageView.class);
        target.mTvFeatureLike = Utils.findRequiredViewAsType(source, R.id.tv_feature_like, "field 'mTvFeatureLike'", MyTextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvFeatureYear = null;
        target.mTvFeatureDay = null;
        target.mTvFeatureMonth = null;
        target.mLlFeatureDate = null;
        target.mTvFeatureIntro = null;
        target.mTvFeatureTitle = null;
        target.mIvFeature = null;
        target.mTvFeatureLike = null;

        // Dropping the target reference is what lets the check above detect a repeated unbind.
        this.target = null;
    }
}
