/*
 * Connects the twelve view fields of a BaseUserInfoHeaderPresenter to views looked up by id in a
 * source object, which is the root view the presenter passes to ButterKnife.inject. inject handles
 * each field in two steps: a required lookup, then a cast to the field's declared type. reset sets
 * the same twelve fields back to null.
 */
package com.evvarel.meiya.ui.main.user.header;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class BaseUserInfoHeaderPresenter$$ViewInjector<T extends BaseUserInfoHeaderPresenter> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // view is reused for every lookup. findRequiredView fails with an error naming the field if
    // the id is not found in source, so every id below must exist in the presenter's layout.
    View view;
    view = finder.findRequiredView(source, R.id.viewStubTitleBar, "field 'viewStubTitleBar'");
    // castView converts the found view to the type of the target field; a view of another class
    // fails here, and the message quotes the field description.
    target.viewStubTitleBar = finder.castView(view, R.id.viewStubTitleBar, "field 'viewStubTitleBar'");
    view = finder.findRequiredView(source, R.id.viewStubOtherTitleBar, "field 'viewStubOtherTitleBar'");
    target.viewStubOtherTitleBar = finder.castView(view, R.id.viewStubOtherTitleBar, "field 'viewStubOtherTitleBar'");
    view = finder.findRequiredView(source, R.id.viewStubOtherUserHeader, "field 'viewStubOtherUserHeader'");
    target.viewStubOtherUserHeader = finder.castView(view, R.id.viewStubOtherUserHeader, "field 'viewStubOtherUserHeader'");
    view = finder.findRequiredView(source, R.id.viewStubUserHeader, "field 'viewStubUserHeader'");
    target.viewStubUserHeader = finder.castView(view, R.id.viewStubUserHeader, "field 'viewStubUserHeader'");
    view = finder.findRequiredView(source, R.id.tvPublished, "field 'tvPublished'");
    target.tvPublished = finder.castView(view, R.id.tvPublished, "field 'tvPublished'");
    view = finder.findRequiredView(source, R.id.tvFavorite, "field 'tvFavorite'");
    target.tvFavorite = finder.castView(view, R.id.tvFavorite, "field 'tvFavorite'");
    view = finder.findRequiredView(source, R.id.layoutTutorPublished, "field 'layoutTutorPublished'");
    target.layoutTutorPublished = finder.castView(view, R.id.layoutTutorPublished, "field 'layoutTutorPublished'");
    view = finder.findRequiredView(source, R.id.gvPublished, "field 'gvPublished'");
    target.gvPublished = finder.castView(view, R.id.gvPublished, "field 'gvPublished'");
    view = finder.findRequiredView(source, R.id.tvMoreTutorials, "field 'tvMoreTutorials'");
    target.tvMoreTutorials = finder.castView(view, R.id.tvMoreTutorials, "field 'tvMoreTutorials'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.ivEmpty, "field 'ivEmpty'");
  }

  @Override
  public void reset(T target) {
    target.viewStubTitleBar = null;
    target.viewStubOtherTitleBar = null;
    target.viewStubOtherUserHeader = null;
    target.viewStubUserHeader = null;
    target.tvPublished = null;
    target.tvFavorite = null;
    target.layoutTutorPublished = null;
    target.gvPublished = null;
    target.tvMoreTutorials = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.ivEmpty = null;
  }
}
