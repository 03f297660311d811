/*
 * Connects a PublishingItemView's six view fields to the child views with matching ids in the
 * source, using ButterKnife's Finder. It also attaches click listeners to the delete and refresh
 * icons that call the target's onDeleteClicked and onRefreshClicked. inject must run before the
 * target touches any of these fields, and reset later clears them.
 */
package com.evvarel.meiya.ui.main.home.publish;

import android.view.View;

import com.evvarel.meiya.R;

/**
 * Injector for com.evvarel.meiya.ui.main.home.publish.PublishingItemView
 * Generated code - do not modify !
 */
public class PublishingItemView$$ViewInjector<T extends PublishingItemView> implements butterknife.ButterKnife.Injector<T> {
  
  @Override
  public void inject(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.ivCover = (com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'"), R.id.ivCover, "field 'ivCover'");
    target.tvStatus = (android.widget.TextView)finder.castView((View)finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'"), R.id.tvStatus, "field 'tvStatus'");
    target.pbProgress = (android.widget.ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'"), R.id.pbProgress, "field 'pbProgress'");
    android.view.View view;
    // The view found here is kept in a local so that the same instance is both cast into the field
    // and given the click listener. The message names both the field and the method for the error
    // raised when the view is missing.
    view = (android.view.View)finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onDeleteClicked'");
    target.ivDelete = (android.widget.ImageView)finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    // The ButterKnife debouncing listener drops rapid repeated clicks, so a quick double tap does
    // not run the handler twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDeleteClicked();
        }
      });
    // The refresh icon follows the same pattern as the delete icon, with its own field and
    // handler.
    view = (android.view.View)finder.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onRefreshClicked'");
    target.ivRefresh = (android.widget.ImageView)finder.castView(view, R.id.ivRefresh, "field 'ivRefresh'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRefreshClicked();
        }
      });
    target.ivSuccess = (android.widget.ImageView)finder.castView((View)finder.findRequiredView(source, R.id.ivSuccess, "field 'ivSuccess'"), R.id.ivSuccess, "field 'ivSuccess'");
  }

  @Override
  public void reset(T target) {
    // reset only nulls the fields. The click listeners set in inject stay on the views and still
    // refer to the target.
    target.ivCover = null;
    target.tvStatus = null;
    target.pbProgress = null;
    target.ivDelete = null;
    target.ivRefresh = null;
    target.ivSuccess = null;
  }
}
