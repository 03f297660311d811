/*
 * ButterKnife binding for ShareDialog. The constructor finds each required view in the inflated
 * layout, stores it in the dialog's package-visible fields, and sends clicks on the four share
 * buttons and the cancel text to the dialog's single onClick. Required lookups throw if an id is
 * missing from the layout, and the quoted field description goes into that message. Each clickable
 * view is also kept here so that unbind can remove its listener and clear every binding.
 */
package com.evvarel.beauty.component.share;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.meiya.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
  /**
   * Cleared at the end of unbind, which lets a second unbind be detected.
   */
  protected T target;

  private View momentsView;
  private View wechatView;
  private View zoneView;
  private View sinaView;
  private View cancelView;

  public ShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_share_moments, "field 'mBtnShareMoments' and method 'onClick'");
    target.mBtnShareMoments = Utils.castView(view, R.id.btn_share_moments, "field 'mBtnShareMoments'", MyButton.class);
    momentsView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // re-enable it posts after the first click has run, so a quick second tap in the same frame is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_wechat, "field 'mBtnShareWechat' and method 'onClick'");
    target.mBtnShareWechat = Utils.castView(view, R.id.btn_share_wechat, "field 'mBtnShareWechat'", MyButton.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_zone, "field 'mBtnShareZone' and method 'onClick'");
    target.mBtnShareZone = Utils.castView(view, R.id.btn_share_zone, "field 'mBtnShareZone'", MyButton.class);
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_sina, "field 'mBtnShareSina' and method 'onClick'");
    target.mBtnShareSina = Utils.castView(view, R.id.btn_share_sina, "field 'mBtnShareSina'", MyButton.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "field 'mTvShareCancel' and method 'onClick'");
    target.mTvShareCancel = Utils.castView(view, R.id.tv_share_cancel, "field 'mTvShareCancel'", MyTextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The container only needs a field, as it has no click handler.
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the dialog's references to the bound views.
    target.mBtnShareMoments = null;
    target.mBtnShareWechat = null;
    target.mBtnShareZone = null;
    target.mBtnShareSina = null;
    target.mTvShareCancel = null;
    target.mLlContainer = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the dialog.
    momentsView.setOnClickListener(null);
    momentsView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    zoneView.setOnClickListener(null);
    zoneView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
