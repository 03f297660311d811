/*
 * Fills each view field of a DeletedFeedViewHolder by looking up its id in a layout source with
 * ButterKnife's Finder. reset nulls those same fields again.
 */
package com.evvarel.meiya.ui.main.feedlist.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class DeletedFeedViewHolder$$ViewInjector<T extends DeletedFeedViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, and the string names the field in that
        // error.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        T t = target;
        t.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
        t.tvReadCount = finder.castView(view, R.id.tvReadCount, "field 'tvReadCount'");
        view = finder.findRequiredView(source, R.id.tvReplyCount, "field 'tvReplyCount'");
        t.tvReplyCount = finder.castView(view, R.id.tvReplyCount, "field 'tvReplyCount'");
        view = finder.findRequiredView(source, R.id.llCount, "field 'llCount'");
        // llCount, vMarginTop and vItemDivider are declared as plain View, so they are assigned
        // without castView.
        t.llCount = view;
        view = finder.findRequiredView(source, R.id.vMarginTop, "field 'vMarginTop'");
        t.vMarginTop = view;
        view = finder.findRequiredView(source, R.id.vItemDivider, "field 'vItemDivider'");
        t.vItemDivider = view;
    }

    @Override
    public void reset(T target) {
        T t = target;
        // Clearing all six fields drops the holder's references to the injected views.
        t.tvTitle = null;
        t.tvReadCount = null;
        t.tvReplyCount = null;
        t.llCount = null;
        t.vMarginTop = null;
        t.vItemDivider = null;
    }
}
