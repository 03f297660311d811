/*
 * Login screen that takes a phone number and password, hands them to a LoginContract.Presenter,
 * and reacts to the presenter's callbacks with dialogs, toasts, the last-login fragment or
 * follow-up screens. init reads the optional phone extra and builds the presenter, which reaches
 * this view through setPresenter; mPresenter stays null until that call, so the login buttons have
 * nothing to call before it. Registration, password reset and phone binding all open
 * RegisterActivity with different mode strings. A successful return from registration closes this
 * screen. A keyboard listener on the root layout hides the register link and third-party row while
 * the soft keyboard is up.
 */
package com.evvarel.beauty.ui.user.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.baselibrary.utils.KeyboardUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.user.CreateUserParams;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.beauty.ui.user.register.RegisterActivity;
import com.evvarel.beauty.ui.user.register.UserCreator;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;
import com.evvarel.meiya.R;

/**
 * 登录页面
 */

public class LoginActivity extends BaseBugTagActivity implements LoginContract.LoginView {
    /**
     * Intent extra key for a phone number to prefill; init reads it, and onNewIntent reads it
     * again.
     */
    public static final String EXTRA_PHONE_NUM = "phone_num";

    private static final String TAG = "LoginActivity";

    /**
     * Request code for the registration screen; onActivityResult closes this screen only when this
     * code comes back with RESULT_OK.
     */
    public static final int TO_REGISTER_REQUEST_CODE = 101;

    @BindView(R.id.edit_login_phone) MyEditText mEditLoginPhone;
    @BindView(R.id.iv_phone_clear) MyImageView mIvPhoneClear;
    @BindView(R.id.edit_login_password) MyEditText mEditLoginPassword;
    @BindView(R.id.iv_password_clear) MyImageView mIvPasswordClear;
    @BindView(R.id.tv_login_forget) MyTextView mTvLoginForget;
    @BindView(R.id.btn_login) MyButton mBtnLogin;
    @BindView(R.id.tv_login_register) MyTextView mTvLoginRegister;
    @BindView(R.id.btn_login_wechat) MyButton mBtnLoginWechat;
    @BindView(R.id.btn_login_sina) MyButton mBtnLoginSina;
    @BindView(R.id.ll_login_third_party) LinearLayout mLlLoginThirdParty;
    @BindView(R.id.iv_login_close) MyImageView mIvLoginClose;
    @BindView(R.id.soft_rl_login) SoftKeyboardListenedRelativeLayout mSoftRlLogin;
    @BindView(R.id.fl_last_login) FrameLayout mFlLastLogin;

    /**
     * Assigned only in setPresenter, so every presenter call below assumes that callback has
     * already run.
     */
    private LoginContract.Presenter mPresenter;
    /**
     * Phone number from the launching intent. It is null when the screen was opened through
     * start(Context). showBindPhone passes this value on, not the field's text.
     */
    private String mPhoneNum;
    /**
     * Built on the first showProgressDialog and reused by later calls.
     */
    private Dialog mProgressDialog;
    private DialogFactory mMyDialogHelper;
    /**
     * Set by showLastLoginFragment; null means no fragment was added, which both hide methods
     * check before removing.
     */
    private LastLoginFragment mLastLoginFragment;

    public static void start(Context context,String phoneNum){
        Intent intent = new Intent(context,LoginActivity.class);
        intent.putExtra(EXTRA_PHONE_NUM,phoneNum);
        context.startActivity(intent);
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Null when the activity was opened without EXTRA_PHONE_NUM.
        mPhoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);

        // The constructed presenter is not stored from this expression; mPresenter is assigned
        // only when setPresenter is called.
        new LoginPresenter(this,mPhoneNum,new AppPrefs(this));

        mMyDialogHelper = new DialogFactory(this);

        setListener();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // onStart is triggered right here, so the presenter's startup work runs as soon as it is
        // attached to this view.
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @OnClick({R.id.iv_phone_clear, R.id.tv_login_forget, R.id.iv_password_clear, R.id.btn_login,
                R.id.tv_login_register, R.id.btn_login_wechat, R.id.btn_login_sina, R.id.iv_login_close,
                R.id.edit_login_phone, R.id.edit_login_password, R.id.ll_login_third_party,
                R.id.soft_rl_login,R.id.fl_last_login})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before the switch dispatches it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            //清除手机号
            case R.id.iv_phone_clear:
                mEditLoginPhone.setText("");
                break;
            //忘记密码
            case R.id.tv_login_forget:
                toResetPassword();
                StatsTracker.getInstance().trackForgetPasswordClick();
                break;
            //清除密码
            case R.id.iv_password_clear:
                mEditLoginPassword.setText("");
                break;
            //登录
            case R.id.btn_login:
                // Both inputs are trimmed before reaching the presenter, so a number typed as '
                // 13800 ' is sent as '13800'.
                hideSoftInput();
                mPresenter.login(mEditLoginPhone.getText().toString().trim(),
                        mEditLoginPassword.getText().toString().trim());
                break;
            // 注册
            case R.id.tv_login_register:
                toRegister();
                StatsTracker.getInstance().trackRegisterClick();
                break;
            //微信登录
            case R.id.btn_login_wechat:
                // If the app is not installed, a dialog appears and the screen stays open.
                // Otherwise the presenter takes over and this screen closes at once, before the
                // third-party login result is known; the sina branch below also hands off and
                // closes straight away.
                if (!isWeChatInstalled()) {
                    showWechatNoInstallDialog();
                } else {
                    mPresenter.loginWechat();
                    StatsTracker.getInstance().trackWeChatLoginClick();
                    finish();
                }
                break;
            //微博登录
            case R.id.btn_login_sina:
                mPresenter.loginSina();
                StatsTracker.getInstance().trackSinaLoginClick();
                finish();
                break;
            case R.id.iv_login_close:
                finish();
                break;
            default: break;
        }
    }

    /**
     * 设置软键盘监听事件
     */
    private void setListener() {
        // Touching anywhere on the root layout dismisses the keyboard for both fields; returning
        // false leaves the event unconsumed so the touched view still handles it.
        mSoftRlLogin.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(mEditLoginPhone);
                KeyboardUtils.hideKeyboard(mEditLoginPassword);
                return false;
            }
        });

        // While the keyboard is shown, the third-party row and register link are hidden; they
        // reappear when it hides.
        mSoftRlLogin.addListener(new SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
                mLlLoginThirdParty.setVisibility(View.GONE);
                mTvLoginRegister.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardHide() {
                mLlLoginThirdParty.setVisibility(View.VISIBLE);
                mTvLoginRegister.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, both the stored number and the phone
        // field are refreshed, so showBindPhone also sees the new value.
        mPhoneNum = intent.getStringExtra(EXTRA_PHONE_NUM);
        mEditLoginPhone.setText(mPhoneNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLastLoginFragment(){
        mFlLastLogin.setVisibility(View.VISIBLE);
        // A new fragment is created and added to fl_last_login on every call; only the latest one
        // is kept in mLastLoginFragment for later removal.
        mLastLoginFragment = new LastLoginFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(),mLastLoginFragment,R.id.fl_last_login);
    }

    public void hideLastLoginFragment(){
        if (mLastLoginFragment != null){
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            getSupportFragmentManager().beginTransaction().remove(mLastLoginFragment).commitAllowingStateLoss();
        }
    }

    public void toResetPassword(){
        // Opens RegisterActivity with the mode string "1", the reset-password title and the
        // trimmed phone field.
        toActivity(RegisterActivity.getIntent(mActivity,
                "1",
                getString(R.string.register_reset_password),
                mEditLoginPhone.getText().toString().trim()));
    }

    public void toRegister(){
        // Started for result with TO_REGISTER_REQUEST_CODE so onActivityResult can close this
        // screen after registration returns RESULT_OK.
        toActivityForResult(RegisterActivity.getIntent(mActivity, "0",
                getString(R.string.register),
                mEditLoginPhone.getText().toString().trim()), TO_REGISTER_REQUEST_CODE);
    }

    @Override
    public void showCompleteAccount(CreateUserParams params) {
        // Params travel as a Serializable under "extra_param", the same key the auto-save fallback
        // uses on failure.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_param",params);
        toActivity(AccountInfoEditActivity.class,bundle);
    }

    @Override
    public void showBindPhone() {
        // Uses mPhoneNum from the intent, not the field text, so it is null when no number was
        // passed in.
        Intent intent = RegisterActivity.getIntent(mActivity,"2",
                getString(R.string.login_bind_phone),
                mPhoneNum);
        toActivity(intent);
    }

    @Override
    public void showPhoneNum(String phoneNum) {
        mEditLoginPhone.setText(phoneNum);
        // Focus moves to the password field because the number is already filled.
        mEditLoginPassword.requestFocus();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showResToast(resId);
    }

    /**
     * 显示微信未安装提示框
     */
    public void showWechatNoInstallDialog(){
        // The confirm button opens the download URL from resources externally; the cancel button
        // is given no listener.
        mMyDialogHelper.showAlertDialog(null, getString(R.string.login_not_install_wechat),
                getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppRouter.getInstance().openHttpExternal(getString(R.string.url_wechat_download));
                    }
                },getString(R.string.cancel),null);
    }

    @Override
    public void showProgressDialog() {
        // The first call builds the dialog with showLoadingDialog; later calls show the saved
        // instance again, so the dialog is never built twice.
        if (mProgressDialog == null){
            mProgressDialog = mMyDialogHelper.showLoadingDialog(getString(R.string.login_ing));
        }else {
            VdsAgent.showDialog(mProgressDialog);
        }
    }

    @Override
    public void hideProgressDialog(){
        // Does nothing if no dialog has been created yet.
        if (mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showPhoneNoRegisterDialog() {
        mMyDialogHelper.showAlertDialog(getString(R.string.login_phone_not_register),
                getString(R.string.login_go_register), new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Confirming goes straight to registration for result, the same as the
                        // register link.
                        toRegister();
                    }
                },getString(R.string.cancel),null);
    }

    @Override
    public void showPasswordErrorDialog(){
        // Shown with only a close button and no listener, so the screen state is left as it is.
        mMyDialogHelper.showAlertDialog("",getString(R.string.login_password_error_max_count),
                getString(R.string.close),null);
    }

    public void hideSoftInput(){
        KeyboardUtils.hideKeyboardForActivity(this);
    }

    @Override
    public void loginSuccess() {
        finish();
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    public void hideLastLogin(){
        // Besides removing the fragment, this shows the login form again and hides the container;
        // with no fragment held, nothing changes.
        if (mLastLoginFragment != null){
            getSupportFragmentManager().beginTransaction().remove(mLastLoginFragment).commitAllowingStateLoss();
            mSoftRlLogin.setVisibility(View.VISIBLE);
            mFlLastLogin.setVisibility(View.GONE);
        }
    }

    public void setPhoneNumber(String phoneNumber){
        mEditLoginPhone.setText(phoneNumber);
    }


    /**
     * 尝试进行自动保存流程，失败则进入完善信息页
     */
    public void tryToAutoSaveProcessOrGoToAccountInfoEditWhenFailed(final CreateUserParams params) {
        // Success continues to RegisterActivity with mode "2" and the trimmed phone field; the
        // returned token is not used in this method. Only API errors reach the fallback to the
        // account editing screen.
        new UserCreator(params).createUserToken().subscribe(new ApiSubscriber<Token>() {
            @Override
            public void onSuccess(Token token) {
                //自动保存成功，继续进行绑定手机号
                Intent intent = RegisterActivity.getIntent(mActivity,
                        "2",getString(R.string.register),
                        mEditLoginPhone.getText().toString().trim());
                toActivity(intent);
            }

            @Override
            public void onApiError(ApiException e) {
                //自动保存失败，显示错误信息Toast，并进入完善信息页完成流程。
                ToastUtils.showToast(e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_param",params);
                toActivity(AccountInfoEditActivity.class,bundle);
            }
        });
    }

    /**
     * 手机上是否安装微信
     * @return true-已安装，false-未安装
     */
    private boolean isWeChatInstalled(){
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and the
            // catch turns that into false.
            PackageInfo packageInfo = MyApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the registration started by toRegister closes this screen;
        // any other result keeps it open.
        if(Activity.RESULT_OK == resultCode && TO_REGISTER_REQUEST_CODE == requestCode)finish();
    }
}
