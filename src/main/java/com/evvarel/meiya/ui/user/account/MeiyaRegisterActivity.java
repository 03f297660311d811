/*
 * One screen serves three flows chosen by EXTRA_MODE: registering by phone (the default), binding
 * a phone from settings, and binding a phone after a third-party account was created. initView
 * reads the mode, and setTitleBarText branches on it. The static start methods set the mode. A
 * verify-SMS request passes a send-count check before a progress dialog appears and UserProcess
 * sends the code. A RESULT_OK answer to the account-info request closes the screen, as does any
 * RefreshEvent. RegisterByPhoneActivity overrides the title, the title bar listener, token
 * creation and the tracking hooks.
 */
package com.evvarel.meiya.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.ui.base.BaseFragment;

/**
 * 注册与绑定手机
 */
public class MeiyaRegisterActivity extends BaseMeiyaGetCodeActivity {
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_PHONE = "phone";
    //直接注册
    public static final int MODE_REGISTER_BY_PHONE = 1;
    //直接绑定手机号
    public static final int MODE_BIND_PHONE = 2;
    //第三方创建成功后绑定手机号
    public static final int MODE_BIND_PHONE_AFTER_THIRD_PARTY_REGISTER = 3;
    /**
     * Request code for the account-info screen; only a RESULT_OK answer to it closes this screen
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_FILL_ACCOUNT_INFO = 109;

    public static final int MAX_DURATION_TIME = 30;


    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }


    @Override
    protected void initView() {
        // Falls back to register mode when the extra is missing; mMode must be set before
        // setTitleBarText, which branches on it.
        mMode = getIntent().getIntExtra(EXTRA_MODE, MODE_REGISTER_BY_PHONE);
        setTitleBarText();
        setPageNameWithTitleBarText();
        getBaseTitleBar().showDivideLine();
        findViews();
        setListeners();
        // Runs after setListeners, so PhoneTextWatcher is already attached when the phone content
        // is set.
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            tivPhone.setContent(phone);
        }
    }



    /**
     * In register mode neither branch applies and the title bar is left unchanged.
     */
    protected void setTitleBarText() {
        if (isBindPhone()) {
            getBaseTitleBar().setTitleText(R.string.register_open_user);
            getBaseTitleBar().getRightTextView().setVisibility(View.GONE);
        } else if (isBindPhoneAfterThirdPartyRegister()) {
            getBaseTitleBar().setTitleText(R.string.register_open_user);
            // After a third-party create the right text is replaced instead of hidden, as it is in
            // the bind-from-settings branch.
            getBaseTitleBar().setRightText("");
        }
    }

    /**
     * Kept separate and protected so a subclass can install its own title bar listener.
     */
    protected void setTitleBarClickListener(){
        getBaseTitleBar().setOnClickTitleBarListener(new RegisterTitleBarClickListener(this));
    }




    @Override
    protected void setListeners() {
        setTitleBarClickListener();
        tivPhone.addTextChangedListener(new PhoneTextWatcher(this));
        tivPhone.findViewById(R.id.tvTitle).setOnClickListener(new TitleClickListener(this));
        tivCode.setButtonClickListener(new RegisterCodeButtonClickListener(this));
        tvCanGetCode.setOnClickListener(new RegisterCanGetCodeClickListener(this));
        btnGetCode.setOnClickListener(new RegisterGetCodeClickListener(this));
    }



    void showAlreadyRegisterDialog() {
        StatsTracker.getInstance().trackAlreadyRegistered();
        hideKeyboard();
        mMeiyaDialogHelper.showDialog(
                "该号码已经注册啦",
                "",
                new AlreadyRegisteredCallback(this),
                "",
                null
        );

    }

    protected void createToken() {
        // Signs in with the entered phone and password; subclasses override this to use a
        // different callback.
        UserProcess.login(tivPhone.getInputted(), tivPassword.getInputted(), new CreateTokenCallback(this));
    }


    @Override
    void showTrySend5TimesTipDialog() {
        mMeiyaDialogHelper.showDialog(
                "验证码已发送超过5条\n如果还未收到短信，请把手机号反馈给我们",
                "",
                new TrySend5TimesCallback(this),
                "",
                null
        ).setOnDismissListener(new TrySend5TimesDismissListener(this));
    }

    @Override
    void requestSendVerifySms(String phone) {
        // Only when mSmsVoice is 0 is the pending timer runnable removed; other values leave it
        // scheduled.
        if (mSmsVoice == 0) {
            //获取短信验证码时先移除计时器
            mHandler.removeCallbacks(mRunableTime);
        }
        // When the send-count check fails, no request is made and no progress dialog appears.
        if (checkRequestSendCounts(phone)) {
            showProgressDialog("");
            UserProcess.sendVerifySmsCode(phone, mSmsVoice, new SendVerifySmsCallback(this));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILL_ACCOUNT_INFO && resultCode == RESULT_OK) {
            finish();
        }
    }

    /** Opens registering by phone. */
    public static void start(Context context) {
        Intent intent = new Intent(context, MeiyaRegisterActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_REGISTER_BY_PHONE);
        context.startActivity(intent);
    }

    public static void startBindPhoneFromSettings(BaseFragment fragment) {
        type = "2";
        Intent intent = new Intent(fragment.getActivity(), MeiyaRegisterActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_BIND_PHONE);
        // Started from the fragment, so the result for request 10019 is delivered to that
        // fragment.
        fragment.startActivityForResult(intent, 10019);
    }

    public static void startBindPhoneFromThirdPartyCreate(Context context) {
        type = "2";
        Intent intent = new Intent(context, MeiyaRegisterActivity.class);
        intent.putExtra(EXTRA_MODE, MODE_BIND_PHONE_AFTER_THIRD_PARTY_REGISTER);
        context.startActivity(intent);
    }

    /**
     * Stays -1 until initView reads the mode, so all three is-mode checks return false before
     * then.
     */
    int mMode = -1;

    public boolean isRegisterByPhone() {
        return mMode == MODE_REGISTER_BY_PHONE;
    }

    public boolean isBindPhone() {
        return mMode == MODE_BIND_PHONE;
    }

    public boolean isBindPhoneAfterThirdPartyRegister() {
        return mMode == MODE_BIND_PHONE_AFTER_THIRD_PARTY_REGISTER;
    }


    @Override
    public void onEventMainThread(RefreshEvent event) {
        finish();
    }

    /**
     * Hook for the tracking event; RegisterByPhoneActivity replaces it.
     */
    public void sendVertifyCodeClick() {
        StatsTracker.getInstance().trackVerifyCodeClick();
    }

    public void sendSubmitVertifyClick() {
        StatsTracker.getInstance().trackSubmitVerifyClick();
    }
}
