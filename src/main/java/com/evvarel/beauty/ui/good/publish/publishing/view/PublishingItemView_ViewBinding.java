/*
 * Wires a PublishingItemView to its inflated layout: the constructor looks up each required child
 * by id, stores it in the target's fields and routes clicks on the delete and retry icons to
 * onDeleteClicked and onRefreshClicked. unbind reverses this once, clearing the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui.good.publish.publishing.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class PublishingItemView_ViewBinding<T extends PublishingItemView> implements Unbinder {
  protected T target;

  /**
   * The view is kept here so that unbind can remove the listener this binding set on it.
   */
  private View deleteView;

  private View refreshView;

  public PublishingItemView_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", MyDefaultImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    View view;
    // findRequiredView throws if the id is missing; the description string names the field and the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onDeleteClicked'");
    target.ivDelete = Utils.castView(view, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    deleteView = view;
    // DebouncingOnClickListener drops further taps that arrive before the previous tap has been
    // handled, so one quick double tap opens only one sheet.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh' and method 'onRefreshClicked'");
    target.ivRefresh = Utils.castView(view, R.id.ivRefresh, "field 'ivRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.ivSuccess, "field 'ivSuccess'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.tvStatus = null;
    target.pbProgress = null;
    target.ivDelete = null;
    target.ivRefresh = null;
    target.ivSuccess = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;

    // Clearing target marks this binding as spent for the guard above.
    this.target = null;
  }
}
