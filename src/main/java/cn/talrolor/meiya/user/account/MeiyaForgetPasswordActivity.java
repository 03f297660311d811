/*
 * Password-reset screen. The user enters a phone number, requests an SMS code, types the code and
 * a new password, and saves. Code requests are throttled by sendCount, and each successful one
 * starts a 60-second countdown on the code button, driven one second at a time by a handler.
 * Saving validates all three fields, verifies the code with the server and only then submits the
 * new password. One progress dialog stays up across both requests, and success offers a jump to
 * the login screen with the phone filled in.
 */
package cn.talrolor.meiya.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.SimpleTextWatcher;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.aa.widget.dialog.MeiyaDialogHelper;
import cn.talrolor.meiya.feedback.FeedbackActivity;
import cn.talrolor.meiya.user.p.UserProcess;
import cn.talrolor.meiya.web.MyWebActivity;

public class MeiyaForgetPasswordActivity extends BaseActivity {

    TitledInputItemView phoneInput;
    TitledInputItemView codeInput;
    TitledInputItemView passwordInput;
    Button submitButton;
    TextView helpTextView;

    MeiyaDialogHelper dialogHelper;
    /**
     * Counts successful code requests on this screen. It decides between sending directly, asking
     * about a missing code, and the too-many dialog.
     */
    int sendCount = 0;
    /**
     * Runs the countdown steps; its queue is cleared in onDestroy.
     */
    Handler handler = new Handler();
    UserProcess userProcess = new UserProcess();

    public static void launch(Context context) {
        Intent intent = new Intent(context, MeiyaForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        dialogHelper = new MeiyaDialogHelper(this);
    }

    @Override
    protected void initData() {
        // Do nothing
    }

    @Override
    protected void initViews() {
        showDivideLineBelowActionBar();
        setTitleText(R.string.teze_reset_password);
        // Views must be found before listeners are bound, because binding uses them.
        findViews();
        bindListeners();
        submitButton.setText("保存");
    }

    private void bindListeners() {
        // The same watcher is on all three fields, so submit becomes enabled once every field has
        // text.
        codeInput.addTextWatcher(inputWatcher);
        passwordInput.addTextWatcher(inputWatcher);
        phoneInput.addTextWatcher(inputWatcher);

        codeInput.setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation shows its own toast, so an invalid number simply ends the click.
                if (isPhoneValid()) {
                    sendCode(phoneInput.getInputted());
                }
            }
        });

        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelp();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run left to right and stop at the first failure, so only one toast
                // appears.
                if (isPhoneValid() && isCodeValid() && isPasswordValid()) {
                    verifyCodeThen(new Runnable() {
                        @Override
                        public void run() {
                            resetPassword();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows progress and verifies the phone and code. On success it runs the action with the
     * progress dialog still showing, so the action must hide it. On failure it hides progress and
     * toasts the server message.
     */
    void verifyCodeThen(final Runnable action) {
        showProgressDialog("请稍候...");

        userProcess.verifyPhone(phoneInput.getInputted(), codeInput.getInputted(),
                new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        action.run();
                    }

                    @Override
                    public void onException(HttpException e) {
                        hideProgressDialog();
                        ToastUtil.showToastNow(e.message);
                    }
                });
    }

    void showNotRegisteredDialog() {
        hideSoftKeyboard();
        // Offers registration with the typed number and closes this screen.
        dialogHelper.showDialog("该号码未注册", "前往注册", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeiyaRegisterActivity.launchWithPhone(MeiyaForgetPasswordActivity.this, phoneInput.getInputted());
                finish();
            }
        }, "取消", null);
    }

    void showResetSuccessDialog() {
        hideSoftKeyboard();
        // Only a positive button; it opens login with the phone prefilled and closes this screen.
        dialogHelper.showDialog("密重置成功", "前往登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeiyaLoginActivity.launchWithPhone(MeiyaForgetPasswordActivity.this, phoneInput.getInputted());
                finish();
            }
        }, null, null);

    }

    /**
     * Runs after verifyCodeThen with that progress dialog still open, and hides it on either
     * outcome.
     */
    void resetPassword() {
        userProcess.loginWithOpenIdSecret(phoneInput.getInputted(), passwordInput.getInputted(),
                new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        hideProgressDialog();
                        showResetSuccessDialog();
                    }

                    @Override
                    public void onException(HttpException e) {
                        hideProgressDialog();
                        ToastUtil.showToastNow(e.message);
                    }
                });
    }

    boolean isPasswordValid() {
        if (passwordInput.isInputEmpty()) {
            ToastUtil.showToastNow("请输入密码");
            return false;
        } else if (!passwordInput.getInputted().matches("^.{6,16}")) {
            ToastUtil.showToastNow("密码长度为6-16位");
            return false;
        } else {
            return true;
        }
    }

    boolean isCodeValid() {
        if (codeInput.isInputEmpty()) {
            ToastUtil.showToastNow("请输入验证码");
            return false;
        } else {
            // The code must be exactly four characters; "123" or "12345" is rejected before any
            // request is made.
            if (codeInput.getInputted().length() != 4) {
                ToastUtil.showToastNow("验证码错误");
                return false;
            }
            return true;
        }
    }

    void openHelp() {
        MyWebActivity.start(this, Global.Url.smsHelpPageUrl, getString(R.string.teze_user_unreceived_sms));
    }

    boolean isPhoneValid() {
        if (phoneInput.isInputEmpty()) {
            ToastUtil.showToastNow("请输入手机号");
            return false;
        } else if (!phoneInput.getInputted().matches("^1(3|5|7|8|4)\\d{9}")) {
            ToastUtil.showToastNow("要输入正确手机号哦");
            return false;
        }
        return true;
    }

    void sendCode(String phone) {

        // By count of successful sends: 0 to 2 send directly, 3 and 4 ask whether a code arrived
        // (still allowing a send), and 5 or more only offer feedback.
        if (sendCount >= 5) {
            showTooManyCodesDialog();
        } else if (sendCount >= 3) {
            showNoCodeDialog(phone);
        } else {
            requestCode(phone);
        }

    }

    void showTooManyCodesDialog() {
        hideSoftKeyboard();
        dialogHelper.showDialog(
                "验证码已发送超过5条\n如果还未收到短信，请把手机号反馈给我们",
                "反馈问题", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 前往反馈
                        FeedbackActivity.launch(MeiyaForgetPasswordActivity.this);
                    }
                }, "取消", null);
    }

    void showNoCodeDialog(final String phone) {
        hideSoftKeyboard();
        dialogHelper.showDialog("还没有收到验证码？", "继续发送",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 继续发送
                        requestCode(phone);
                    }
                }, "查看帮助",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHelp();
                    }
                });
    }

    void requestCode(String phone) {
        showProgressDialog("请稍候...");
        userProcess.sendResetPasswordVerifySms(phone,
                new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {

                        ToastUtil.showToastNow("验证码已发送。");
                        hideProgressDialog();

                        // After a successful send the phone field is locked, focus and keyboard
                        // move to the code field, and the code button stays disabled until the
                        // countdown ends.
                        phoneInput.getContent().setEnabled(false);
                        codeInput.getContent().requestFocus();
                        ViewUtil.toggleSoftInputFromFocus(MeiyaForgetPasswordActivity.this);
                        codeInput.getButton().setEnabled(false);
                        startCountdown(60);
                        // Incremented only on success, so failed requests don't count toward the
                        // limits.
                        sendCount++;
                    }

                    @Override
                    public void onException(HttpException e) {

                        hideProgressDialog();

                        // Two server codes get dialogs instead of a toast: -204 shows the
                        // too-many-codes dialog and -207 the not-registered dialog.
                        if ("-204".equals(e.code)) {
                            showTooManyCodesDialog();
                        } else if ("-207".equals(e.code)) {
                            showNotRegisteredDialog();
                        } else {
                            ToastUtil.showToastNow(e.message);
                        }
                    }
                });
    }

    /**
     * Recursive countdown. It shows the remaining seconds and reschedules itself one second later
     * with one less; at zero it restores the resend text and enables the button. Starting from 60,
     * the button reads 60s, 59s, … 1s, then the resend text about 60 seconds later.
     */
    void startCountdown(final int duration) {
        Button button = codeInput.getButton();

        if (duration > 0) {
            button.setText(duration + "s");

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCountdown(duration - 1);
                }
            }, 1000);
        } else {
            button.setText(R.string.teze_user_resend_sms);
            button.setEnabled(true);
        }
    }

    void findViews() {
        phoneInput = (TitledInputItemView) findViewById(R.id.phone_input);
        codeInput = (TitledInputItemView) findViewById(R.id.code_input);
        passwordInput = (TitledInputItemView) findViewById(R.id.password_input);
        submitButton = (Button) findViewById(R.id.submit_button);
        helpTextView = (TextView) findViewById(R.id.help_textview);
    }

    SimpleTextWatcher inputWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Enables submit only when all three fields have text.
            if (!phoneInput.isInputEmpty() && !codeInput.isInputEmpty() && !passwordInput.isInputEmpty()) {
                submitButton.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending countdown steps so they don't touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
