/*
 * Binds the web fragment's layout views onto the target's fields and sends taps on the close label
 * to the target's onClick, then undoes all of this in unbind. The constructor looks up each view
 * by id in the source view and throws if a required view is missing or has the wrong type. The
 * close view is kept so that unbind can detach its listener later. unbind works only once, because
 * it clears target and a second call then throws.
 */
package com.evvarel.beauty.ui.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.web.SupportWebView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseWebFragment_ViewBinding<T extends BaseWebFragment> implements Unbinder {
  protected T target;

  private View closeView;

  public BaseWebFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_web_close, "field 'mTvWebClose' and method 'onClick'");
    target.mTvWebClose = Utils.castView(view, R.id.tv_web_close, "field 'mTvWebClose'", TextView.class);
    closeView = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first one has
    // been handled, so onClick isn't fired twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.mToolBarWeb = Utils.findRequiredViewAsType(source, R.id.tool_bar_web, "field 'mToolBarWeb'", MyToolBar.class);
    target.mWebviewSupport = Utils.findRequiredViewAsType(source, R.id.webview_support, "field 'mWebviewSupport'", SupportWebView.class);
    target.ptrLayout = Utils.findRequiredViewAsType(source, R.id.pfl_web, "field 'ptrLayout'", PtrClassicFrameLayout.class);
    target.mFlWebContainer = Utils.findRequiredViewAsType(source, R.id.fl_web_container, "field 'mFlWebContainer'", FrameLayout.class);
    target.mRlWebContent = Utils.findRequiredViewAsType(source, R.id.rl_web_content, "field 'mRlWebContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this guard makes any second unbind call throw
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvWebClose = null;
    target.mToolBarWeb = null;
    target.mWebviewSupport = null;
    target.ptrLayout = null;
    target.mFlWebContainer = null;
    target.mRlWebContent = null;

    // The anonymous listener holds target, so it is removed here to stop the close view keeping
    // the fragment reachable.
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
