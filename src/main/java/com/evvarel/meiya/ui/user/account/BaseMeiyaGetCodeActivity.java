/*
 * Runs the phone verification-code flow that subclasses build on: it checks the phone, code and
 * password fields, asks the server to send a text or voice code, verifies an entered code, and
 * resets a password. Every send goes through requestSendVerifySms, which first checks the
 * per-phone counters in checkRequestSendCounts. After a successful text send, postNextCountdown
 * runs a 30-second countdown, re-posting itself on mHandler each second. Failures are routed
 * through showHttpException, which picks a dialog or a toast from the error code. The view fields
 * are set only by findViews, so it must run after setContentView and before any check or request.
 */
package com.evvarel.meiya.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.Api;
import com.evvarel.meiya.library.list.base.ApiActionCallback;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.web.MyWebActivity;
import com.evvarel.meiya.ui.web.offline.OfflineManager;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.TitledInputItemView;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BaseMeiyaGetCodeActivity extends BaseActivity {
    /**
     * Sent as the request type with every code request. It is static, so one value is shared by
     * all instances of this class and its subclasses.
     */
    static protected String type = "1";
    public static final String TYPE_REGIST = "0";
    public static final String TYPE_RESET_PWD = "1";
    public static final String TYPE_BIND_MOBILE = "2";

    TitledInputItemView tivPhone;
    TitledInputItemView tivPassword;
    TitledInputItemView tivCode;
    TextView tvCanGetCode;
    Button btnGetCode;
    View layoutInputCode;

    Runnable mRunableTime;
    Handler mHandler = new Handler();
    /**
     * Time in milliseconds of the last confirmed voice-code request. A value of 0 means there is
     * nothing to wait on, and failure paths reset it to 0 so that a failed request imposes no
     * wait.
     */
    public long mLastGetVoiceCodeClick;

    UserProcess mUserProcess = new UserProcess();
    protected static final int TYPE_NOT_VOICE = 0;
    protected static final int TYPE_VOICE = 1;
    public static final int SMS_COUNT_DOWN_TIME = 30;
    /**
     * Picks text or voice delivery for the next request. It also decides whether a successful send
     * is counted and starts the countdown.
     */
    public int mSmsVoice = TYPE_NOT_VOICE;

    MeiyaDialogHelper mMeiyaDialogHelper;

    public static void start(Context context) {
        Intent i = new Intent(context, BaseMeiyaGetCodeActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown step, so postNextCountdown does not keep updating views
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }
    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_register);
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);

        EventBus.getDefault().register(this);
    }

    protected void setListeners() {

    }
    /**
     * Applies three checks in order: a 30-second wait between voice requests, the per-phone count
     * check, then a confirmation dialog. For example, a tap 12 s after a confirmed request gives
     * lastGet = 12 and a toast asking to retry in 18 seconds. The wait starts only once the user
     * confirms, because the timestamp is set in the yes handler.
     */
    void checkAndRequestSendVoiceSms() {
        mSmsVoice = TYPE_VOICE;
        final long now = System.currentTimeMillis();
        long lastGet = (now - mLastGetVoiceCodeClick) / 1000;
        if (mLastGetVoiceCodeClick != 0 && lastGet < SMS_COUNT_DOWN_TIME) {
            ToastUtils.show("请" + (SMS_COUNT_DOWN_TIME - lastGet) + "秒后重试");
            return;
        }
        if (!checkRequestSendCounts(tivPhone.getInputted())) {
            // 语音验证码不记录num和时间
            mLastGetVoiceCodeClick = 0;
            return;
        }
        mMeiyaDialogHelper.show("语音验证码",
                getString(R.string.register_get_voice_code_dialog), "取消", new MeiyaDialogHelper.OnNoClickListener() {
                    @Override
                    public void onNoClicked(MeiyaDialogHelper.Dialog dialog) {
                    }
                }, "确定", new MeiyaDialogHelper.OnYesClickListener() {
                    @Override
                    public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
                        // mSmsVoice still holds the voice mode set above, so this request asks for
                        // a voice code and is neither counted nor followed by a countdown.
                        requestSendVerifySms(tivPhone.getInputted());
                        mLastGetVoiceCodeClick = now;
                    }
                });
    }

    /**
     * Checks the entered phone and code with the server and runs after only on success. On failure
     * the error goes through showHttpException and after is skipped.
     */
    void sendRequestVerifyCode(final Runnable after) {
        showProgressDialog("请稍候...");
        UserProcess.verifySms(tivPhone.getInputted(), tivCode.getInputted(), new ApiActionCallback() {
            @Override
            public void onSuccess(Api.ApiAction action) {
                hideProgressDialog();
                after.run();
            }

            @Override
            public void onFail(HttpException e) {
                hideProgressDialog();
                showHttpException(e);
            }
        });
    }

    void showUnRegisterDialog() {
        hideKeyboard();
        mMeiyaDialogHelper.show("该号码未注册", "前往注册", new MeiyaDialogHelper.OnYesClickListener() {
            @Override
            public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
                MeiyaRegisterActivity.start(BaseMeiyaGetCodeActivity.this);
            }
        }, "取消", null);
    }

    void showResetPasswordCompletedDialog() {
        hideKeyboard();
        mMeiyaDialogHelper.show("密码重置成功", "前往登录", new MeiyaDialogHelper.OnYesClickListener() {
            @Override
            public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
                finish();
            }
        }, null, null);
    }

    void putNewPasswordToServer() {
        // Both outcomes hide the progress dialog. Success shows a dialog whose button finishes
        // this activity, and failure shows the server message as a toast.
        UserProcess.resetPassword(tivPhone.getInputted(), tivPassword.getInputted(), new ApiActionCallback() {
            @Override
            public void onSuccess(Api.ApiAction action) {
                hideProgressDialog();
                showResetPasswordCompletedDialog();
            }

            @Override
            public void onFail(HttpException e) {
                hideProgressDialog();
                e.printStackTrace();
                ToastUtils.show(e.getMessage());
            }
        });
    }

    boolean checkInputtedPassword() {
        if (tivPassword.isEmpty()) {
            ToastUtils.show("请输入密码");
            return false;
        }
        // matches() requires the whole input to fit the pattern, so any 6 to 16 characters other
        // than line breaks pass. For example, 5 characters fail and 16 pass.
        if (!tivPassword.getInputted().matches("^.{6,16}")) {
            ToastUtils.show("密码长度为6-16位");
            return false;
        }
        return true;
    }

    boolean checkInputtedCode() {
        if (tivCode.isEmpty()) {
            ToastUtils.show("请输入验证码");
            return false;
        }
        if (tivCode.getInputted().length() != 4) {
            ToastUtils.show("验证码错误");
            return false;
        }
        return true;
    }

    void showCantGetCodeHelp() {
        MyWebActivity.start(BaseMeiyaGetCodeActivity.this, OfflineManager.getInstance().getHelpUrl(), getString(R.string.register_cant_get_code));
    }

    boolean checkInputtedPhone() {
        if (tivPhone.isEmpty()) {
            ToastUtils.show("请输入手机号");
            return false;
        }
        // The whole input must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
        // digits.
        if (!tivPhone.getInputted().matches("^1(3|5|7|8|4)\\d{9}")) {
            ToastUtils.show("要输入正确手机号哦");
            return false;
        }
        return true;
    }

    void checkAndRequestSendVerifySms(String phone) {
        requestSendVerifySms(phone);
    }

    public Map<String, Integer> mPhoneGetCodeCountMap = new HashMap<>();
    /**
     * Per phone number, becomes true once the user chooses to keep sending in the tip dialog. This
     * lifts the count limit for that number for the rest of this activity's life.
     */
    public Map<String, Boolean> mPhoneGetCodeNo3TimeLimit = new HashMap<>();

    /**
     * Missing entries start at 0 and false. Once a number has two counted sends and its limit is
     * not lifted, this shows the tip dialog and returns false, so the third request for that
     * number stops here.
     */
    boolean checkRequestSendCounts(String phone) {
        if (!mPhoneGetCodeCountMap.containsKey(phone)) {
            mPhoneGetCodeCountMap.put(phone, 0);
        }
        if (!mPhoneGetCodeNo3TimeLimit.containsKey(phone)) {
            mPhoneGetCodeNo3TimeLimit.put(phone, false);
        }
        int count = mPhoneGetCodeCountMap.get(phone);
        boolean no3TimeLimit = mPhoneGetCodeNo3TimeLimit.get(phone);
        if (count >= 2 && !no3TimeLimit) {
            showTrySend3TimesTipDialog(phone);
            return false;
        }
        return true;
    }

    void showTrySend5TimesTipDialog() {
        hideKeyboard();
        mMeiyaDialogHelper.show("验证码已发送超过5条\n如果还未收到短信，请把手机号反馈给我们", "反馈问题", new MeiyaDialogHelper.OnYesClickListener() {
            @Override
            public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
                MyWebActivity.start(BaseMeiyaGetCodeActivity.this, OfflineManager.getInstance().getHelpUrl());
            }
        }, "取消", null);
    }

    void showTrySend3TimesTipDialog(final String phone) {
        hideKeyboard();
        mMeiyaDialogHelper.show("还没有收到验证码？", "继续发送", new MeiyaDialogHelper.OnYesClickListener() {
            @Override
            public void onYesClicked(MeiyaDialogHelper.Dialog dialog) {
                // Set before resending, so the resend passes checkRequestSendCounts instead of
                // showing this dialog again.
                mPhoneGetCodeNo3TimeLimit.put(phone, true);
                checkAndRequestSendVerifySms(phone);
            }
        }, "查看帮助", new MeiyaDialogHelper.OnNoClickListener() {
            @Override
            public void onNoClicked(MeiyaDialogHelper.Dialog dialog) {
                showCantGetCodeHelp();
            }
        });
    }

    /**
     * A text request first cancels any running countdown. On success it adds one to the number's
     * count, starts the 30-second countdown and disables both code buttons until the countdown
     * reaches 0. A voice success only shows the toast.
     */
    void requestSendVerifySms(final String phone) {
        if (!checkRequestSendCounts(phone)) {
            return;
        }
        if (mSmsVoice == TYPE_NOT_VOICE) {
            mHandler.removeCallbacks(mRunableTime);
        }
        showProgressDialog("请稍候...");
        UserProcess.sendVerifySmsWithType(phone, mSmsVoice, type, new ApiActionCallback() {
            @Override
            public void onSuccess(Api.ApiAction action) {
                hideProgressDialog();
                ToastUtils.show("短信已发送，注意查收");
                if (mSmsVoice == TYPE_NOT_VOICE) { // 非语音短信，记录次数
                    // The map already holds this phone, because checkRequestSendCounts put it
                    // there before the request.
                    int count = mPhoneGetCodeCountMap.get(phone) + 1;
                    mPhoneGetCodeCountMap.put(phone, count);

                    postNextCountdown(SMS_COUNT_DOWN_TIME);
                    tivCode.getButton().setEnabled(false);
                    btnGetCode.setEnabled(false);
                }
            }

            @Override
            public void onFail(HttpException e) {
                showHttpException(e);
            }
        });
    }

    /**
     * Shared failure handler. It hides progress and clears the voice timestamp so a failed voice
     * request starts no wait. It then shows the send-limit dialog, the unregistered-number dialog,
     * or the error message.
     */
    protected void showHttpException(HttpException e) {
        hideProgressDialog();
        if (mSmsVoice == TYPE_VOICE) { // 语音验证码不记录num和时间
            mLastGetVoiceCodeClick = 0;
        }
        if (e.getCode() == HttpException.CODE_BIZ_VERIFY_CODE_SEND_5_TIMES) {
            showTrySend5TimesTipDialog();
        } else if (e.getCode() == HttpException.CODE_BIZ_NOT_REGISTER) {
            showUnRegisterDialog();
        } else {
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * Shows count seconds on the code button and schedules itself with count - 1 one second later.
     * For example, 30 shows "30s", then "29s", and so on; at 0 it restores the resend label and
     * re-enables both buttons. Each step replaces mRunableTime, and only one step of a chain is
     * queued at a time, so removeCallbacks cancels that pending step.
     */
    void postNextCountdown(final int count) {
        Button button = tivCode.getButton();
        if (count > 0) {
            button.setText(count + "s");
            mRunableTime = new Runnable() {
                @Override
                public void run() {
                    int next = count - 1;
                    postNextCountdown(next);
                }
            };
            mHandler.postDelayed(mRunableTime, 1000);
        } else {
            button.setText(R.string.register_resend_code);
            button.setEnabled(true);
            btnGetCode.setEnabled(true);
        }
    }

    void findViews() {
        tivPhone = (TitledInputItemView) findViewById(R.id.tvPhone);
        tivCode = (TitledInputItemView) findViewById(R.id.tivCode);
        tivPassword = (TitledInputItemView) findViewById(R.id.tivPassword);
        tvCanGetCode = (TextView) findViewById(R.id.tvCanGetCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        layoutInputCode = findViewById(R.id.layoutInputCode);

        tvCanGetCode.setText(Html.fromHtml(getString(R.string.register_get_code_tip)));
    }

    boolean isClickTogetCode() {
        return layoutInputCode.getVisibility() != View.VISIBLE;
    }

    /**
     * Any RefreshEvent posted on the default EventBus closes this screen. Because of this method's
     * name, EventBus delivers the event on the main thread.
     */
    public void onEventMainThread(RefreshEvent event) {
        finish();
    }

    public void showRightText() {
        getBaseTitleBar().getRightTextView().setVisibility(View.VISIBLE);
        getBaseTitleBar().getRightTextView().setText("帮助");
    }

    public void hideRightText() {
        getBaseTitleBar().getRightTextView().setVisibility(View.GONE);
    }
}
