/*
 * Implements ButterKnife's Injector for PostHeadPresenter: inject finds each required view by id
 * in the given source and casts it into the matching field of the target, and reset sets those
 * same fields back to null. findRequiredView fails when an id is missing from the source, so all
 * eleven ids must be present in the layout the presenter is injected from.
 */
package com.evvarel.meiya.ui.post;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

/**
 * T is bounded by PostHeadPresenter so the fields can be assigned directly, which needs them to be
 * visible from this package.
 */
public class PostHeadPresenter$$ViewInjector<T extends com.evvarel.meiya.ui.post.PostHeadPresenter> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    // One local is reused for every lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    // castView converts the found view to the field's declared type, so a view of another type
    // under this id fails here rather than later.
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvReplyCount, "field 'tvReplyCount'");
    target.tvReplyCount = finder.castView(view, R.id.tvReplyCount, "field 'tvReplyCount'");
    view = finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tvReadCount, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.tvFloor, "field 'tvFloor'");
    target.tvFloor = finder.castView(view, R.id.tvFloor, "field 'tvFloor'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvPostTitle, "field 'tvPostTitle'");
    target.tvPostTitle = finder.castView(view, R.id.tvPostTitle, "field 'tvPostTitle'");
    view = finder.findRequiredView(source, R.id.tvPostContent, "field 'tvPostContent'");
    target.tvPostContent = finder.castView(view, R.id.tvPostContent, "field 'tvPostContent'");
    view = finder.findRequiredView(source, R.id.llImages, "field 'llImages'");
    target.llImages = finder.castView(view, R.id.llImages, "field 'llImages'");
    view = finder.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.ivEmpty, "field 'ivEmpty'");
    // The presenter's constructor uses lvList right after injection, so it has to be set by the
    // time inject returns.
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
  }

  /**
   * Drops every view reference so the views can be released; afterwards the presenter sees null in
   * all these fields.
   */
  @Override public void reset(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvReplyCount = null;
    target.tvReadCount = null;
    target.tvFloor = null;
    target.tvTime = null;
    target.tvPostTitle = null;
    target.tvPostContent = null;
    target.llImages = null;
    target.ivEmpty = null;
    target.lvList = null;
  }
}
