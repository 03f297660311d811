/*
 * Binds the seven views of the publish-success snapshot card by id into the fields of
 * GoodPublishSuccessSnapShotViewHelper, and nulls them on reset.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class GoodPublishSuccessSnapShotViewHelper$$ViewInjector<T extends GoodPublishSuccessSnapShotViewHelper> implements ButterKnife.Injector<T> {
  /**
   * The helper is the target, but source is the activity it was built with, so the lookups search
   * that activity's content view and fail for any id the layout lacks.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHeader, "field 'ivHeader'");
    target.ivHeader = finder.castView(view, R.id.ivHeader, "field 'ivHeader'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.llImageList, "field 'llImageList'");
    target.llImageList = finder.castView(view, R.id.llImageList, "field 'llImageList'");
    // The custom views are cast to their field types, so a view of a different class under one of
    // these ids fails the cast.
    view = finder.findRequiredView(source, R.id.layoutTopics, "field 'layoutTopics'");
    target.layoutTopics = finder.castView(view, R.id.layoutTopics, "field 'layoutTopics'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvLike, "field 'tvLike'");
    target.tvLike = finder.castView(view, R.id.tvLike, "field 'tvLike'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
  }

  @Override public void reset(T target) {
    target.ivHeader = null;
    target.tvName = null;
    target.llImageList = null;
    target.layoutTopics = null;
    target.tvContent = null;
    target.tvLike = null;
    target.tvComment = null;
  }
}
