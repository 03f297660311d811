/*
 * Fills the eight view fields of a PostFeedViewHolder by id from a layout source with
 * ButterKnife's Finder. reset nulls the same eight fields.
 */
package com.evvarel.meiya.ui.main.feedlist.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class PostFeedViewHolder$$ViewInjector<T extends PostFeedViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Every id is looked up as required, so a layout missing any one of them makes injection
        // throw. The string labels the field in that failure.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        T t = target;
        // castView casts to the field's declared type, for example LinearLayout for llImages or
        // FrescoWrapContentImageView for the three image slots. A type mismatch is reported with
        // this id and field name.
        t.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
        t.tvReadCount = finder.castView(view, R.id.tvReadCount, "field 'tvReadCount'");
        view = finder.findRequiredView(source, R.id.tvReplyCount, "field 'tvReplyCount'");
        t.tvReplyCount = finder.castView(view, R.id.tvReplyCount, "field 'tvReplyCount'");
        view = finder.findRequiredView(source, R.id.llImages, "field 'llImages'");
        t.llImages = finder.castView(view, R.id.llImages, "field 'llImages'");
        view = finder.findRequiredView(source, R.id.ivFirstImage, "field 'ivFirstImage'");
        t.ivFirstImage = finder.castView(view, R.id.ivFirstImage, "field 'ivFirstImage'");
        view = finder.findRequiredView(source, R.id.ivSecondImage, "field 'ivSecondImage'");
        t.ivSecondImage = finder.castView(view, R.id.ivSecondImage, "field 'ivSecondImage'");
        view = finder.findRequiredView(source, R.id.ivThirdImage, "field 'ivThirdImage'");
        t.ivThirdImage = finder.castView(view, R.id.ivThirdImage, "field 'ivThirdImage'");
        view = finder.findRequiredView(source, R.id.ivTag, "field 'ivTag'");
        t.ivTag = finder.castView(view, R.id.ivTag, "field 'ivTag'");
    }

    @Override
    public void reset(T target) {
        T t = target;
        // Clearing every field set by inject releases the holder's hold on those views.
        t.tvTitle = null;
        t.tvReadCount = null;
        t.tvReplyCount = null;
        t.llImages = null;
        t.ivFirstImage = null;
        t.ivSecondImage = null;
        t.ivThirdImage = null;
        t.ivTag = null;
    }
}
