/*
 * Runs the sign-in screen. It reads an optional phone number and an id/name pair from the
 * launching intent, wires the form's controls to listener objects, and shows either a last-login
 * panel or the phone-and-password form. When no phone number is passed, the last-login fragment is
 * attached and the form stays hidden until hideLastLogin swaps them. A login click validates both
 * fields, hides the keyboard, shows a progress dialog and asks UserProcess to fetch a token, with
 * LoginResponseCallback handling the reply. The activity is registered on the default EventBus
 * from onBaseCreate until onDestroy, closes itself on any RefreshEvent, and posts a
 * LoginClosedEvent on a second bus when destroyed.
 */
package com.evvarel.meiya.ui.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.LoginProcess;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.cmpts.user.UserProcess.OpenUserLoginCallBack;
import com.evvarel.meiya.cmpts.event.LoginClosedEvent;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.user.edit.CreateUserParams;
import com.evvarel.meiya.ui.user.edit.CreateUserProcess;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseFragmentActivity {
    /**
     * Intent key for a phone number to prefill; when it is present the form is shown at once and
     * focus goes to the password field.
     */
    public static final String PHONE_EXTRA = "phonr_extra";
    private final static String TAG = "LoginActivity";
    /**
     * Read as an int with 0 as the default when the extra is absent.
     */
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_NAME = "extra_name";
    //登陆过程
    LoginProcess loginProcess;

    /**
     * Created lazily by the first showProgress and reused after that.
     */
    Dialog mProgressDialog;


    /**
     * Bound to the main looper, so showProgress and hideProgress may be called from any thread and
     * still touch the dialog on the UI thread.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on every onBaseCreate but only attached when no phone number was passed;
     * hideLastLogin removes it.
     */
    private LastLoginFragment mLastLoginFragment;

    MeiyaDialogHelper mMeiyaDialogHelper;
    PageStats mUmengPageStatsManager = PageStats.getInstance();
    String mLastPageName;
    private String mPhoneNumber;
    private int mExtraId;
    private String mExtraName;
    private boolean isArrowFinish;
    UserProcess mUserProcess = new UserProcess();
    final OpenUserLoginCallBack callback = new LoginOpenUserCallback(this);

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_meiya_login);
        // Paired with the unregister in onDestroy; without it the bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().register(this);
        mPhoneNumber = getIntent().getStringExtra(PHONE_EXTRA);
        mLastLoginFragment = new LastLoginFragment();
        // Starts true and becomes false only when a non-empty name extra was passed.
        isArrowFinish = true;
        mExtraId = getIntent().getIntExtra(EXTRA_ID, 0);
        mExtraName = getIntent().getStringExtra(EXTRA_NAME);
        if (!StringUtils.isEmpty(mExtraName)) {
            isArrowFinish = false;
        }
        // Must run after mPhoneNumber is read, because init prefills the phone field from it.
        init();
        setPageName("");

        if (AppConfig.getInstance().isStatsEnabled()) {
            mUmengPageStatsManager.enterPage(this.getClass());
        }
        if (StringUtils.isEmpty(mPhoneNumber)) {
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of losing this change if the activity is later restored.
            getSupportFragmentManager().beginTransaction().add(R.id.rFlvLastLogin, mLastLoginFragment).commitAllowingStateLoss();
            findViewById(R.id.layoutDialogLogin).setVisibility(View.GONE);
        }
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, "", 0L, null);
    }

    Button btnLogin;
    EditText tivPassword;
    EditText tivPhone;
    Button btnSinaLogin;
    Button btnWechatLogin;
    View ivClose;
    TextView btnRegister;
    View layoutBottom;
    SoftKeyboardListenedRelativeLayout layoutDialogLogin;

    /**
     * Looks up every view before calling setListeners, which dereferences them, and with a phone
     * number passed in fills the phone field so only the password is left to type.
     */
    private void init() {
        loginProcess = new LoginProcess();
        mMeiyaDialogHelper = new MeiyaDialogHelper(this);

        layoutDialogLogin = (SoftKeyboardListenedRelativeLayout) findViewById(R.id.layoutDialogLogin);

        btnSinaLogin = (Button) findViewById(R.id.btnSinaWeiboLogin);
        btnWechatLogin = (Button) findViewById(R.id.btnWechatLogin);

        ivClose = findViewById(R.id.ivClose);

        tivPhone = (EditText) findViewById(R.id.tvPhone);
        tivPassword = (EditText) findViewById(R.id.tivPassword);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        layoutBottom = findViewById(R.id.layoutBottom);
        btnRegister = (TextView) findViewById(R.id.btnRegister);
        setListeners();

        if (!StringUtils.isEmpty(mPhoneNumber)) {
            tivPhone.setText(mPhoneNumber);
            tivPassword.requestFocus();
        }
    }


    /**
     * Returns true only when the package manager knows the named package; an unknown package
     * raises NameNotFoundException, which is swallowed, so the result is false.
     */
    boolean isWeChatInstalled() {
        try {
            return getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    final void showProgress() {
        // The dialog is created on the first call and shown again on later calls.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = mMeiyaDialogHelper.createMeiyaProgressDialog();
                }
                mProgressDialog.show();
            }
        });
    }

    final void hideProgress() {
        // Posting through the same handler keeps this cancel ordered after any show posted
        // earlier; if no dialog was ever created nothing happens.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // With stats enabled, the page is left both by class and by mLastPageName, mirroring the
        // enterPage call made at creation.
        if (AppConfig.getInstance().isStatsEnabled()) {
            mUmengPageStatsManager.leavePage(this.getClass());
            mUmengPageStatsManager.leavePageByName(mLastPageName);
        }
        // Posted on every destroy, whether or not a sign-in succeeded.
        EventBus2.getInstance().getBus().post(new LoginClosedEvent());
    }

    void showPhoneIsNotRegisterDialog() {
        mMeiyaDialogHelper.showDialog("", "", new PhoneNotRegisteredDialogCallback(this), "", null);
    }

    void setListeners() {
        btnSinaLogin.setOnClickListener(new SinaLoginClickListener(this));

        btnWechatLogin.setOnClickListener(new WechatLoginClickListener(this));


        ivClose.setOnClickListener(new LoginCloseClickListener(this));


        btnRegister.setOnClickListener(new LoginRegisterClickListener(this));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so once the phone check fails the password is not checked
                // and only one toast appears.
                if (checkInputtedPhone() && checkInputtedPassword()) {
                    login();
                }
            }
        });

        findViewById(R.id.btnForgetPassWord).setOnClickListener(new ForgetPasswordClickListener(this));

        layoutDialogLogin.setOnTouchListener(new LoginLayoutTouchListener(this));

        layoutDialogLogin.addListener(new LoginSoftKeyboardListener(this));
    }

    void login() {
        // The keyboard is closed through the application's input service using the password
        // field's window token before the request starts.
        InputMethodManager imm = (InputMethodManager) APP.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tivPassword.getWindowToken(), 0);
        showProgress();
        UserProcess.fetchToken(tivPhone.getText().toString(), tivPassword.getText().toString(), new LoginResponseCallback(this));
        // The click is tracked as soon as the request is issued, whatever its outcome.
        StatsTracker.getInstance().trackLoginClick();
    }

    boolean checkInputtedPhone() {
        // Returns false with a toast when the field is empty or fails the format check, and true
        // otherwise.
        if (StringUtils.isEmpty(tivPhone.getText().toString())) {
            ToastUtils.show("请输入手机号");
            return false;
        } else if (!tivPhone.getText().toString().matches("")) {
            ToastUtils.show("要输入正确手机号哦");
            return false;
        }
        return true;
    }

    boolean checkInputtedPassword() {
        if (StringUtils.isEmpty(tivPassword.getText().toString())) {
            ToastUtils.show("");
            return false;
        } else if (!tivPassword.getText().toString().matches("")) {
            ToastUtils.show("密码长度为6-16位");
            return false;
        }
        return true;
    }

    public void tryToAutoSaveProcessOrGoToAccountInfoEditWhenFailed(final CreateUserParams createUserParams) {
        // The continuation runs on the UI thread executor, so AutoSaveContinuation may touch views
        // when the asynchronous create finishes.
        new CreateUserProcess(createUserParams).createAsync().continueWith(new AutoSaveContinuation(this, createUserParams), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Named for delivery on the main thread by EventBus; any RefreshEvent closes the screen.
     */
    public void onEventMainThread(RefreshEvent event) {
        finish();
    }

    @Override
    public void finish() {
        // Every call to finish, including the RefreshEvent path, ends with the exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    /**
     * Opens the sign-in of that type. NORMAL is the phone and password form: in the sign-in screen
     * itself the last-login panel gives way to the form, from anywhere else the screen opens.
     */
    public static void start(Activity activity, LoginType type) {
        // A null activity is ignored.
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).hideLastLogin();
        } else if (activity != null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    public void hideLastLogin() {
        // After removing the fragment the form is made visible, whether or not the fragment had
        // been attached.
        if (mLastLoginFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .remove(mLastLoginFragment)
                    .commitAllowingStateLoss();
            findViewById(R.id.layoutDialogLogin).setVisibility(View.VISIBLE);
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        // Overwrites whatever the user already typed.
        tivPhone.setText(phoneNumber);
    }
}
