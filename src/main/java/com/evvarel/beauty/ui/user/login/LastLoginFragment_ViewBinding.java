/*
 * Connects LastLoginFragment's views to its fields and to its onClick method using ButterKnife
 * helpers. The constructor looks up each of the eight ids in the inflated source view and casts it
 * into the matching target field. It also keeps its own reference to each view and attaches a
 * debouncing listener that forwards taps to target.onClick. unbind undoes all of this for the same
 * views and may be called only once.
 */
package com.evvarel.beauty.ui.user.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class LastLoginFragment_ViewBinding<T extends LastLoginFragment> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * These private copies of each view exist so that unbind can remove the click listeners after
   * the target's fields have already been set to null.
   */
  private View viewTitle;

  private View viewIcon;

  private View viewUsername;

  private View viewGoto;

  private View viewTypeName;

  private View viewLastLogin;

  private View viewMoreWay;

  private View viewClose;

  /**
   * findRequiredView fails with an exception that includes the description string when an id is
   * missing from the inflated layout. castView fails the same way when the view is not of the
   * expected class, so a layout mismatch surfaces here and not at the first tap.
   */
  public LastLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_last_login_title, "field 'mTvLastLoginTitle' and method 'onClick'");
    target.mTvLastLoginTitle = Utils.castView(view, R.id.tv_last_login_title, "field 'mTvLastLoginTitle'", MyTextView.class);
    viewTitle = view;
    // DebouncingOnClickListener drops a click that comes in before the previously accepted one has
    // been handled, across all such listeners, so a quick double tap cannot call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last_login_icon, "field 'mRivLastLoginIcon' and method 'onClick'");
    target.mRivLastLoginIcon = Utils.castView(view, R.id.iv_last_login_icon, "field 'mRivLastLoginIcon'", MyDefaultImageView.class);
    viewIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_login_username, "field 'mTvLastLoginUsername' and method 'onClick'");
    target.mTvLastLoginUsername = Utils.castView(view, R.id.tv_last_login_username, "field 'mTvLastLoginUsername'", MyTextView.class);
    viewUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_last_login_goto, "field 'mIvLastLoginGoto' and method 'onClick'");
    target.mIvLastLoginGoto = Utils.castView(view, R.id.iv_last_login_goto, "field 'mIvLastLoginGoto'", MyImageView.class);
    viewGoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_login_type_name, "field 'mTvLastLoginTypeName' and method 'onClick'");
    target.mTvLastLoginTypeName = Utils.castView(view, R.id.tv_last_login_type_name, "field 'mTvLastLoginTypeName'", MyTextView.class);
    viewTypeName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The whole row container is bound as well, so a tap anywhere in the row reaches the same
    // login case in onClick.
    view = Utils.findRequiredView(source, R.id.rl_last_login, "field 'mRlLastLogin' and method 'onClick'");
    target.mRlLastLogin = Utils.castView(view, R.id.rl_last_login, "field 'mRlLastLogin'", RelativeLayout.class);
    viewLastLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_login_more_way, "field 'mTvLastLoginMoreWay' and method 'onClick'");
    target.mTvLastLoginMoreWay = Utils.castView(view, R.id.tv_last_login_more_way, "field 'mTvLastLoginMoreWay'", MyTextView.class);
    viewMoreWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The close button is the last of the eight bindings; each one follows the same lookup, cast,
    // store and listen steps.
    view = Utils.findRequiredView(source, R.id.iv_last_login_close, "field 'mIvLastLoginClose' and method 'onClick'");
    target.mIvLastLoginClose = Utils.castView(view, R.id.iv_last_login_close, "field 'mIvLastLoginClose'", MyImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException, because target is already null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLastLoginTitle = null;
    target.mRivLastLoginIcon = null;
    target.mTvLastLoginUsername = null;
    target.mIvLastLoginGoto = null;
    target.mTvLastLoginTypeName = null;
    target.mRlLastLogin = null;
    target.mTvLastLoginMoreWay = null;
    target.mIvLastLoginClose = null;

    // Uses the saved view references, since the target fields were cleared above; this removes the
    // listeners' references to the fragment.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewUsername.setOnClickListener(null);
    viewUsername = null;
    viewGoto.setOnClickListener(null);
    viewGoto = null;
    viewTypeName.setOnClickListener(null);
    viewTypeName = null;
    viewLastLogin.setOnClickListener(null);
    viewLastLogin = null;
    viewMoreWay.setOnClickListener(null);
    viewMoreWay = null;
    viewClose.setOnClickListener(null);
    viewClose = null;

    // Clearing target last is what makes any later unbind call fail the guard at the top.
    this.target = null;
  }
}
