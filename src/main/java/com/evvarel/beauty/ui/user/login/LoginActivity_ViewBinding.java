/*
 * Binds LoginActivity's views and click handling through ButterKnife's Unbinder contract. The
 * constructor looks up each of the thirteen views by id in the source view and casts it into the
 * matching target field. It keeps its own reference to each view and installs a debouncing
 * listener that forwards clicks to target.onClick. unbind reverses this: it nulls the target's
 * fields, detaches each listener and drops its own references. It can succeed only once.
 */
package com.evvarel.beauty.ui.user.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these thirteen references is kept so unbind can remove the click listener from the
   * same view it was put on, even after the activity's field has been nulled.
   */
  private View editLoginPhoneView;

  private View clearPhoneView;

  private View editLoginPasswordView;

  private View clearPasswordView;

  private View forgetView;

  private View loginButtonView;

  private View registerView;

  private View wechatLoginView;

  private View sinaLoginView;

  private View thirdPartyView;

  private View closeView;

  private View softRootView;

  private View lastLoginView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source view, using the description
    // string in its message; castView likewise throws when the view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.edit_login_phone, "field 'mEditLoginPhone' and method 'onClick'");
    target.mEditLoginPhone = Utils.castView(view, R.id.edit_login_phone, "field 'mEditLoginPhone'", MyEditText.class);
    editLoginPhoneView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all instances and turns it
    // back on with the next main-thread message. A quick second tap on this or any other bound
    // view is therefore dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'mIvPhoneClear' and method 'onClick'");
    target.mIvPhoneClear = Utils.castView(view, R.id.iv_phone_clear, "field 'mIvPhoneClear'", MyImageView.class);
    clearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_login_password, "field 'mEditLoginPassword' and method 'onClick'");
    target.mEditLoginPassword = Utils.castView(view, R.id.edit_login_password, "field 'mEditLoginPassword'", MyEditText.class);
    editLoginPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_clear, "field 'mIvPasswordClear' and method 'onClick'");
    target.mIvPasswordClear = Utils.castView(view, R.id.iv_password_clear, "field 'mIvPasswordClear'", MyImageView.class);
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget, "field 'mTvLoginForget' and method 'onClick'");
    target.mTvLoginForget = Utils.castView(view, R.id.tv_login_forget, "field 'mTvLoginForget'", MyTextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", MyButton.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'mTvLoginRegister' and method 'onClick'");
    target.mTvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'mTvLoginRegister'", MyTextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wechat, "field 'mBtnLoginWechat' and method 'onClick'");
    target.mBtnLoginWechat = Utils.castView(view, R.id.btn_login_wechat, "field 'mBtnLoginWechat'", MyButton.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_sina, "field 'mBtnLoginSina' and method 'onClick'");
    target.mBtnLoginSina = Utils.castView(view, R.id.btn_login_sina, "field 'mBtnLoginSina'", MyButton.class);
    sinaLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_third_party, "field 'mLlLoginThirdParty' and method 'onClick'");
    target.mLlLoginThirdParty = Utils.castView(view, R.id.ll_login_third_party, "field 'mLlLoginThirdParty'", LinearLayout.class);
    thirdPartyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_close, "field 'mIvLoginClose' and method 'onClick'");
    target.mIvLoginClose = Utils.castView(view, R.id.iv_login_close, "field 'mIvLoginClose'", MyImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the edit fields, the third-party row and the last-login container, the root layout's
    // clicks reach onClick but match no case there and end in the default branch; its
    // keyboard-hiding touch listener is set separately in setListener.
    view = Utils.findRequiredView(source, R.id.soft_rl_login, "field 'mSoftRlLogin' and method 'onClick'");
    target.mSoftRlLogin = Utils.castView(view, R.id.soft_rl_login, "field 'mSoftRlLogin'", SoftKeyboardListenedRelativeLayout.class);
    softRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_last_login, "field 'mFlLastLogin' and method 'onClick'");
    target.mFlLastLogin = Utils.castView(view, R.id.fl_last_login, "field 'mFlLastLogin'", FrameLayout.class);
    lastLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity no longer holds its views after unbinding.
    target.mEditLoginPhone = null;
    target.mIvPhoneClear = null;
    target.mEditLoginPassword = null;
    target.mIvPasswordClear = null;
    target.mTvLoginForget = null;
    target.mBtnLogin = null;
    target.mTvLoginRegister = null;
    target.mBtnLoginWechat = null;
    target.mBtnLoginSina = null;
    target.mLlLoginThirdParty = null;
    target.mIvLoginClose = null;
    target.mSoftRlLogin = null;
    target.mFlLastLogin = null;

    // Listeners are removed from the kept views because each one refers to the target, and the
    // views would otherwise keep the activity reachable.
    editLoginPhoneView.setOnClickListener(null);
    editLoginPhoneView = null;
    clearPhoneView.setOnClickListener(null);
    clearPhoneView = null;
    editLoginPasswordView.setOnClickListener(null);
    editLoginPasswordView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    sinaLoginView.setOnClickListener(null);
    sinaLoginView = null;
    thirdPartyView.setOnClickListener(null);
    thirdPartyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    softRootView.setOnClickListener(null);
    softRootView = null;
    lastLoginView.setOnClickListener(null);
    lastLoginView = null;

    // Clearing target marks this binder as spent for the check at the top.
    this.target = null;
  }
}
