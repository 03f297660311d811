/*
 * Connects AboutActivity to its layout: each bound field is filled from the inflated source view,
 * and the five clickable views send their clicks to onViewClicked. Lookups go through
 * ButterKnife's findRequiredView helpers, which throw when an id is absent or the view has the
 * wrong type, naming the field in the message. References to the clickable views are kept here so
 * unbind can detach their listeners before every field is nulled.
 */
package com.evvarel.beauty.ui.me.settings.about;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the other four view fields below
   * serve the same purpose.
   */
  private View viewAppVersion;

  private View viewCurrentVersion;

  private View viewNewVersion;

  private View viewUserProtocol;

  private View viewPrivacyProtocol;

  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mToolBarAbout = Utils.findRequiredViewAsType(source, R.id.tool_bar_about, "field 'mToolBarAbout'", MyToolBar.class);
    // One lookup fills both the field and the click target, and the description string names both,
    // so a missing view reports each place it was needed.
    view = Utils.findRequiredView(source, R.id.tv_app_version, "field 'mTvAppVersion' and method 'onViewClicked'");
    target.mTvAppVersion = Utils.castView(view, R.id.tv_app_version, "field 'mTvAppVersion'", MyTextView.class);
    viewAppVersion = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a rapid double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_current_version, "field 'mBtnCurrentVersion' and method 'onViewClicked'");
    target.mBtnCurrentVersion = Utils.castView(view, R.id.btn_current_version, "field 'mBtnCurrentVersion'", MyButton.class);
    viewCurrentVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_new_version, "field 'mBtnNewVersion' and method 'onViewClicked'");
    target.mBtnNewVersion = Utils.castView(view, R.id.btn_new_version, "field 'mBtnNewVersion'", MyButton.class);
    viewNewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_protocol, "field 'mTvUserProtocol' and method 'onViewClicked'");
    target.mTvUserProtocol = Utils.castView(view, R.id.tv_user_protocol, "field 'mTvUserProtocol'", MyTextView.class);
    viewUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_protocol, "field 'mTvPrivacyProtocol' and method 'onViewClicked'");
    target.mTvPrivacyProtocol = Utils.castView(view, R.id.tv_privacy_protocol, "field 'mTvPrivacyProtocol'", MyTextView.class);
    viewPrivacyProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarAbout = null;
    target.mTvAppVersion = null;
    target.mBtnCurrentVersion = null;
    target.mBtnNewVersion = null;
    target.mTvUserProtocol = null;
    target.mTvPrivacyProtocol = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewAppVersion.setOnClickListener(null);
    viewAppVersion = null;
    viewCurrentVersion.setOnClickListener(null);
    viewCurrentVersion = null;
    viewNewVersion.setOnClickListener(null);
    viewNewVersion = null;
    viewUserProtocol.setOnClickListener(null);
    viewUserProtocol = null;
    viewPrivacyProtocol.setOnClickListener(null);
    viewPrivacyProtocol = null;

    this.target = null;
  }
}
