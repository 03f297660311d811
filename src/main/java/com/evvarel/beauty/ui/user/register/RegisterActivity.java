/*
 * Drives one phone-number screen for three flows (registration, password reset and mobile
 * binding), chosen by the type extra and handed to the presenter. User actions go from the click
 * handlers and the phone text watcher to the presenter, and results come back through the
 * RegisterView callbacks. Those callbacks reveal the code and password panel, open dialogs, or
 * finish with a result. The code panel's visibility doubles as state: while it is hidden the main
 * button requests a code, and while it is shown the same button submits. mTempPhone and mTempTime
 * record the last successful code request, so that the resend countdown on mHandler can resume
 * after the phone is edited.
 */
package com.evvarel.beauty.ui.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.me.feedback.FeedbackActivity;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.commons.ui.TextWatcherAdapter;
import com.evvarel.meiya.R;

public class RegisterActivity extends BaseBugTagActivity implements RegisterContract.RegisterView {

    @BindView(R.id.input_register_phone)
    TitledInputItemView mInputRegisterPhone;
    @BindView(R.id.input_register_get_code)
    TitledInputItemView mInputRegisterCode;

    @BindView(R.id.input_register_pwd)
    TitledInputItemView mInputRegisterPwd;
    @BindView(R.id.ll_register_input_code)
    LinearLayout mLlRegisterInputCode;

    @BindView(R.id.btn_register_code)
    MyButton mBtnRegisterCode;

    @BindView(R.id.tv_register_can_get_code)
    MyTextView mTvRegisterCanGetCode;
    @BindView(R.id.tool_bar_register)
    MyToolBar mToolBarRegister;

    private RegisterContract.RegisterPresenter mPresenter;
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public final static String EXTRA_PHONE = "extra_phone";
    /**
     * Length of the resend cooldown in seconds; used both to start a fresh countdown and to work
     * out how much is left when the phone field is restored.
     */
    public static final int SMS_COUNT_DOWN_TIME = 30; // 验证码冷却30s

    /**
     * 注册
     */
    public static final String TYPE_REGIST = "0";
    /**
     * 重置密码
     */
    public static final String TYPE_RESET_PWD = "1";
    /**
     * 绑定手机号
     */
    public static final String TYPE_BIND_MOBILE = "2";

    /**
     * Current flow, one of the TYPE_ values; the not-registered dialog can switch it to
     * TYPE_REGIST at run time.
     */
    private String mType;
    private String mTitle;
    private long mTempTime; // 最后一次获取验证码的时间
    /**
     * Phone number the last code was successfully sent to; compared with the field text to decide
     * whether a running cooldown should be shown again.
     */
    private String mTempPhone;
    /**
     * Latest trimmed phone input, seeded from the extra; sent to the presenter, passed to login,
     * and returned in the bind result.
     */
    private String mPhone;
    /**
     * Runs the countdown ticks on the thread that constructed the activity; postNextCountdown and
     * onDestroy clear all of its pending callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * The type should be one of the TYPE_ constants, because init passes it to the presenter and
     * setSubmitButtonText switches on it.
     */
    public static Intent getIntent(Context context, String type, String title, String phone) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_PHONE, phone);

        return intent;
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mType = intent.getStringExtra(EXTRA_TYPE);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mPhone = intent.getStringExtra(EXTRA_PHONE);

        KeyboardUtils.showKeyboard(mActivity);

        mPresenter = new RegisterPresenter(this, mActivity);
        // The presenter must know the flow type before any sendRegisterCode or submitRegistration,
        // which only happen from later clicks.
        mPresenter.setRegisterType(mType);

        mInputRegisterPhone.setOnTitleClickListener(new TitledInputItemView.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                ToastUtils.showToast(getString(R.string.regsiter_oversea));
            }
        });

        mInputRegisterPhone.addTextWatcher(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the main button; the length is only checked below.
                setGetCodeEnabled(!TextUtils.isEmpty(s));

                mPhone = s.toString().trim();


                // Fewer than 11 characters collapses the screen back to the request state, so the
                // main button again means get code and the toolbar help text is hidden.
                if (s.length() < 11) {
                    mLlRegisterInputCode.setVisibility(View.GONE);
                    mBtnRegisterCode.setText(R.string.register_get_code);
                    mTvRegisterCanGetCode.setVisibility(View.GONE);
                    mToolBarRegister.hideRightText();
                }

                if (!isInputCodeVisible()) {
                    // Example: a code is sent, the number is shortened at 10 s and retyped
                    // identically at 18 s; tempSecond is 18 and countTime is 12, so the panel
                    // reopens and the countdown resumes at 12. Before any code is sent mTempPhone
                    // is null, so equals is false and nothing is restored.
                    long tempSecond = (System.currentTimeMillis() - mTempTime) / 1000;
                    int countTime = SMS_COUNT_DOWN_TIME - (int) tempSecond;

                    if (s.toString().equals(mTempPhone) && countTime > 0) {
                        mLlRegisterInputCode.setVisibility(View.VISIBLE);
                        setSubmitButtonText(mType);
                        mTvRegisterCanGetCode.setVisibility(View.VISIBLE);
                        showRightText();
                        mInputRegisterCode.getContent().requestFocus();

                        KeyboardUtils.toggleKeyboard(mActivity);
                        mInputRegisterCode.getButton().setVisibility(View.VISIBLE);

                        // Stays disabled until the resumed countdown reaches zero.
                        mInputRegisterCode.getButton().setEnabled(false);
                        postNextCountdown(countTime);
                    }
                }
            }
        });


        // Setting the text after the watcher is attached lets the watcher set the button state and
        // mPhone from the passed-in number.
        mInputRegisterPhone.getContent().setText(mPhone);

        mTvRegisterCanGetCode.setText(Html.fromHtml(getString(R.string.register_get_code_tip)));
        // 发送验证码
        mInputRegisterCode.setButtonClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                StatsTracker.getInstance().trackResendVerifyCodeClick();
                // Resends to mPhone, the latest trimmed field value.
                mPresenter.sendRegisterCode(mPhone);

            }
        });
    }

    @Override
    protected void initTitleBar() {
        mToolBarRegister.setTitleText(mTitle);
        mToolBarRegister.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                // The right text is hidden until a code panel is revealed, so this help link only
                // appears after a code request.
                WebActivity.start(mActivity, H5PackageManager.getInstance().getSmsHelpUrl());
            }
        });

        // 设置默认的title的显示
        mToolBarRegister.hideRightText();
    }

    @Override
    public void setPresenter(RegisterContract.RegisterPresenter presenter) {
        // Replaces the presenter created in init and starts it; init itself never calls onStart.
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showVoiceDialog() {
        // Both buttons only forward the choice to the presenter, which decides what follows.
        mMyDialogHelper.showAlertDialog(getString(R.string.register_voice_code), getString(R.string.register_get_voice_code_dialog),
                getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 取消重新获取语音
                        mPresenter.cancelVoiceCode();
                    }
                }, getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 确认使用
                        mPresenter.confirmVoiceCode();
                    }
                });
    }

    @Override
    public void showProgressTipsDialog() {
        showProgressDialog(getString(R.string.tips_wait_please));
    }

    @Override
    public void hideProgressTipsDialog() {
        hideProgressDialog();
    }

    @Override
    public void alreadyRegister() {
        StatsTracker.getInstance().trackRegisterAlert();
        // Confirm opens login with the entered phone and closes this screen; cancel only
        // dismisses.
        mMyDialogHelper.showAlertDialog("", getString(R.string.register_already),
                getString(R.string.cancel), null
                , getString(R.string.reset_go_login), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        LoginActivity.start(mActivity, mPhone);
                        finish();
                    }
                });
    }

    @Override
    public void alreadyBind() {
        // Offers only a close button, so the screen stays open.
        mMyDialogHelper.showAlertDialog("", getString(R.string.register_already_bind), getString(R.string.close), null,
                "", null);
    }

    @Override
    public void getcodeSuccess(String phone) {
        // The panel is revealed and the resend button disabled first, then the countdown that
        // re-enables it after SMS_COUNT_DOWN_TIME seconds is started.
        showViewAfterGetCode();
        postNextCountdown(SMS_COUNT_DOWN_TIME);
        hideProgressTipsDialog();

        // Recorded only on success, so a failed request never lets the text watcher restore a
        // countdown.
        mTempPhone = phone;
        mTempTime = System.currentTimeMillis();
    }

    @Override
    public void registerSuccess() {
        StatsTracker.getInstance().trackSubmitVerifyCodeClick();
        // 注册成功
        hideProgressTipsDialog();

        // Opens account-info editing, then returns RESULT_OK with no data to the caller.
        toActivity(AccountInfoEditActivity.getIntent(mActivity, getString(R.string.finish_account_info), false));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void resetPwdSuccess() {
        showToast(R.string.reset_pwd_success);
        hideProgressTipsDialog();

        // The screen stays open until the user chooses to go to login, which passes mPhone and
        // finishes.
        mMyDialogHelper.showAlertDialog(getString(R.string.reset_pwd_success), getString(R.string.reset_go_login),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        LoginActivity.start(mActivity, mPhone);
                        finish();
                    }
                }, null, null);
    }

    @Override
    public void phoneBindSuccess() {
        showToast(R.string.register_bind_success);
        hideProgressTipsDialog();

        // The bound number is returned under the same EXTRA_PHONE key used to launch this screen.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHONE, mPhone);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showGetCodeMoreThan() {
        // The feedback button opens FeedbackActivity without finishing this screen.
        mMyDialogHelper.showAlertDialog(getString(R.string.register_get_code_count), getString(R.string.cancel),
                null, getString(R.string.register_feedback_problem), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 问题反馈
                        FeedbackActivity.start(mActivity);
                    }
                });
    }

    @Override
    public void showPhoneNoRegisterDialog() {
        mMyDialogHelper.showAlertDialog(getString(R.string.login_phone_not_register), getString(R.string.cancel),
                null, getString(R.string.login_go_register), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 立即注册
                        mToolBarRegister.setTitleText(R.string.register);

                        // Switches this screen to the registration flow in place and at once
                        // requests a code for the same phone, so the next submit registers.
                        mType = TYPE_REGIST;
                        mPresenter.setRegisterType(mType);
                        mPresenter.sendRegisterCode(mPhone);
                    }
                });
    }

    @Override
    public void thirdCount() {
        // Continue resends using the field's current text from getInputted rather than mPhone.
        mMyDialogHelper.showAlertDialog(getString(R.string.register_not_get_code), getString(R.string.register_send_go_on),
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 继续发送验证码
                        mPresenter.sendRegisterCode(mInputRegisterPhone.getInputted());
                    }
                }, getString(R.string.register_look_for_help), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 短信帮助页面
                        WebActivity.start(mActivity, H5PackageManager.getInstance().getSmsHelpUrl());
                    }
                });
    }

    /**
     * Affects only the main button; the resend button inside the code field is enabled by the
     * countdown.
     */
    public void setGetCodeEnabled(boolean enabled) {
        mBtnRegisterCode.setEnabled(enabled);
    }


    @OnClick({R.id.iv_rigister_phone_clear, R.id.btn_register_code, R.id.tv_register_can_get_code,
            R.id.ll_register_input_code})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // mBtnRegisterCode is bound to btn_register_code, so the main button's role depends on
        // whether the code panel is visible.
        switch (v.getId()) {
            case R.id.iv_rigister_phone_clear:
                // Clearing the text fires the watcher: length 0 is under 11, so the panel
                // collapses and the main button is disabled.
                mInputRegisterPhone.getContent().setText("");
                break;
            case R.id.btn_register_code:
                // 发送验证码 / 注册
                if (!isInputCodeVisible()) {
                    // The resend button stays disabled while this request runs;
                    // showViewAfterGetCode keeps it disabled and the countdown enables it again.
                    mInputRegisterCode.getButton().setEnabled(false);
                    mPresenter.sendRegisterCode(mPhone);
                    StatsTracker.getInstance().trackSendVerifyCodeClick();
                } else {
                    // Sends phone, code and password; the outcome comes back through the view
                    // callbacks.
                    mPresenter.submitRegistration(mPhone, mInputRegisterCode.getInputted(), mInputRegisterPwd.getInputted());
                }
                break;
            case R.id.tv_register_can_get_code:
                // Voice-code link under the code panel; it is only visible once the panel is
                // shown.
                mPresenter.requestVoiceCode(mPhone);
                break;
        }
    }

    /**
     * The panel's visibility is the only record of whether a code has been requested for the
     * current input.
     */
    public boolean isInputCodeVisible() {
        return mLlRegisterInputCode.getVisibility() == View.VISIBLE;
    }

    /**
     * Reveals the panel but keeps the main button's get-code text and hides the help text.
     */
    public void showCodeButton() {
        mLlRegisterInputCode.setVisibility(View.VISIBLE);
        mBtnRegisterCode.setText(R.string.register_get_code);
        mTvRegisterCanGetCode.setVisibility(View.VISIBLE);
        mToolBarRegister.hideRightText();
    }

    /**
     * Reveals the panel only when it is hidden, so repeated successes keep the submit text. The
     * code and password fields are cleared every time, so input typed for an earlier code is not
     * submitted.
     */
    public void showViewAfterGetCode() {
        showToast(R.string.register_code_send);

        // 引导用户继续完成注册
        if (!isInputCodeVisible()) {
            mLlRegisterInputCode.setVisibility(View.VISIBLE);
            setSubmitButtonText(mType);
            mTvRegisterCanGetCode.setVisibility(View.VISIBLE);
        }

        showRightText();
        mInputRegisterCode.getContent().requestFocus();
        mInputRegisterCode.getContent().setText("");
        mInputRegisterPwd.getContent().setText("");

        KeyboardUtils.toggleKeyboard(mActivity);
        mInputRegisterCode.getButton().setVisibility(View.VISIBLE);

        // Disabled here; postNextCountdown in getcodeSuccess enables it again at zero.
        mInputRegisterCode.getButton().setEnabled(false);
    }

    @Override
    public void showViewAfterGetVoiceCode() {
        if (!isInputCodeVisible()) {
            mLlRegisterInputCode.setVisibility(View.VISIBLE);
            setSubmitButtonText(mType);
            mTvRegisterCanGetCode.setVisibility(View.VISIBLE);
        }

        showRightText();

        mInputRegisterCode.getContent().requestFocus();
        KeyboardUtils.toggleKeyboard(mActivity);
        mInputRegisterCode.getButton().setVisibility(View.VISIBLE);
    }

    private void showRightText() {
        mToolBarRegister.showRightText();
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so no runnable touches views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Stops any countdown already running, and starts a new one only for positive input. The
     * first tick comes one second after the call.
     */
    public void postNextCountdown(int secondsLeft) {
        // Clearing first keeps two chains from ticking together, each decrementing its own counter
        // and overwriting the button text.
        mHandler.removeCallbacksAndMessages(null);
        if (secondsLeft > 0) {
            mHandler.postDelayed(new CountdownRunnable(secondsLeft), 1000 /* every second */);
        }
    }

    /**
     * A type outside the three constants leaves the text unchanged; the value must be non-null,
     * since a switch on a null String throws NullPointerException.
     */
    private void setSubmitButtonText(String mType) {
        switch (mType) {
            case TYPE_REGIST:
                mBtnRegisterCode.setText(R.string.register_begin_to_beauty);
                break;
            case TYPE_RESET_PWD:
                mBtnRegisterCode.setText(R.string.submit);
                break;
            case TYPE_BIND_MOBILE:
                mBtnRegisterCode.setText(R.string.submit);
                break;
        }
    }

    /**
     * Counts down once per second by reposting itself on mHandler.
     */
    private class CountdownRunnable implements Runnable {
        /**
         * Captured once, when postNextCountdown creates the runnable.
         */
        private Button countdownButton = mInputRegisterCode.getButton();
        private int secondsLeft;

        public CountdownRunnable(int secondsLeft) {
            this.secondsLeft = secondsLeft;
        }

        @Override
        public void run() {
            // Example: started with 30, the first run shows 29 after one second. The thirtieth run
            // reaches 0, swaps the count for the resend text and enables the button, then reposts
            // once more. That last run drops to -1 and stops.
            secondsLeft--;
            if (secondsLeft >= 0) {
                mHandler.postDelayed(this, 1000);

                // At 0 this text is immediately replaced below.
                countdownButton.setText(getString(R.string.register_count_down, secondsLeft));
                if (secondsLeft == 0) {
                    countdownButton.setText(R.string.register_resend_code);
                    countdownButton.setEnabled(true);
                }
            }
        }
    }
}
