/*
 * Looks up the activity's seven views in the given layout, assigns them to its fields, and gives
 * four of them a DebouncingOnClickListener that forwards to the activity's onClick. Each clickable
 * view is kept in a view field so unbind can remove its listener. unbind then nulls the activity's
 * fields and the target, so a second unbind throws.
 */
package com.evvarel.beauty.ui.user.register;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.meiya.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View view2131755361;

  private View view2131755365;

  private View view2131755366;

  private View view2131755359;

  /**
   * A missing view or wrong type makes the Utils lookup throw, naming the field or method from the
   * description string.
   */
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mInputRegisterPhone = Utils.findRequiredViewAsType(source, R.id.input_register_phone, "field 'mInputRegisterPhone'", TitledInputItemView.class);
    target.mInputRegisterCode = Utils.findRequiredViewAsType(source, R.id.input_register_get_code, "field 'mInputRegisterCode'", TitledInputItemView.class);
    target.mInputRegisterPwd = Utils.findRequiredViewAsType(source, R.id.input_register_pwd, "field 'mInputRegisterPwd'", TitledInputItemView.class);
    // This view is both a field and a click target, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.ll_register_input_code, "field 'mLlRegisterInputCode' and method 'onClick'");
    target.mLlRegisterInputCode = Utils.castView(view, R.id.ll_register_input_code, "field 'mLlRegisterInputCode'", LinearLayout.class);
    view2131755365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register_code, "field 'mBtnRegisterCode' and method 'onClick'");
    target.mBtnRegisterCode = Utils.castView(view, R.id.btn_register_code, "field 'mBtnRegisterCode'", MyButton.class);
    view2131755366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_can_get_code, "field 'mTvRegisterCanGetCode' and method 'onClick'");
    target.mTvRegisterCanGetCode = Utils.castView(view, R.id.tv_register_can_get_code, "field 'mTvRegisterCanGetCode'", MyTextView.class);
    view2131755359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mToolBarRegister = Utils.findRequiredViewAsType(source, R.id.tool_bar_register, "field 'mToolBarRegister'", MyToolBar.class);
    // The clear icon has no field; only its listener is bound and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_rigister_phone_clear, "method 'onClick'");
    view2131755361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mInputRegisterPhone = null;
    target.mInputRegisterCode = null;
    target.mInputRegisterPwd = null;
    target.mLlRegisterInputCode = null;
    target.mBtnRegisterCode = null;
    target.mTvRegisterCanGetCode = null;
    target.mToolBarRegister = null;

    // Removing each listener drops its reference to the target.
    view2131755365.setOnClickListener(null);
    view2131755365 = null;
    view2131755366.setOnClickListener(null);
    view2131755366 = null;
    view2131755359.setOnClickListener(null);
    view2131755359 = null;
    view2131755361.setOnClickListener(null);
    view2131755361 = null;

    this.target = null;
  }
}
