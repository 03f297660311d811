/*
 * Password reset screen built on BaseMeiyaGetCodeActivity. initView sets the title, records the
 * page name, finds the views and attaches listeners, in that order. A single input watcher
 * observes the code, password and phone fields, while the code button, the can-get-code link, the
 * title bar and the main button delegate to dedicated listener classes. putNewPasswordToServer
 * sends the phone and new password through UserProcess.resetPassword, and the completed dialog
 * hides the keyboard before it appears. Any RefreshEvent closes the screen.
 */
package com.evvarel.meiya.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.base.InputTextWatcher;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.user.UserProcess;

public class MeiyaForgetPasswordActivity  extends BaseMeiyaGetCodeActivity{

    public static void start(Context context){
        Intent intent = new Intent(context,MeiyaForgetPasswordActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // The keyboard is hidden first, then normal back handling runs.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void initView() {
        getBaseTitleBar().setTitleText(R.string.forgetPsw_title);
        getBaseTitleBar().showDivideLine();
        // Called after the title is set, so the page name is taken from the reset title.
        setPageNameWithTitleBarText();
        // findViews must come before setListeners, which attaches listeners to the fields it
        // finds.
        findViews();
        setListeners();
    }



    @Override
    protected void setListeners() {
        tivCode.addTextChangedListener(mInputTextWatcher);
        tivPassword.addTextChangedListener(mInputTextWatcher);
        tivPhone.addTextChangedListener(mInputTextWatcher);
        // Tapping the phone field's title moves focus into its content.
        tivPhone.findViewById(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tivPhone.contentRequestFocus();
            }
        });
        tivCode.setButtonClickListener(new ForgetPasswordCodeButtonClickListener(this));
        tvCanGetCode.setOnClickListener(new ForgetPasswordCanGetCodeClickListener(this));
        getBaseTitleBar().setOnClickTitleBarListener(new ForgetPasswordTitleBarClickListener(this));
        btnGetCode.setOnClickListener(new ForgetPasswordGetCodeClickListener(this));
    }

    @Override
    void showResetPasswordCompletedDialog() {
        hideKeyboard();
        mMeiyaDialogHelper.showDialog(
                "密码重置成功",
                "",
                new ResetCompletedDialogCallback(this ),
                null,
                null
        );
    }


    /**
     * Initialized with the instance, so it already exists when setListeners attaches it to all
     * three fields.
     */
    InputTextWatcher mInputTextWatcher = new ForgetPasswordInputWatcher(this);


    @Override
    void putNewPasswordToServer() {
        // Sends the entered phone and password; the reply goes to ResetPasswordResponseCallback.
        UserProcess.resetPassword(tivPhone.getInputted(),tivPassword.getInputted(),new ResetPasswordResponseCallback(this));
    }


    @Override
    public void onEventMainThread(RefreshEvent event) {
        finish();
    }
}
