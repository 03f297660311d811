/*
 * Bottom-anchored login sheet that starts third-party login, phone registration or phone password
 * login, and records page stats while it is shown. Each login button dismisses the sheet, checks
 * the network and calls LoginProcess.login with one shared callback. That callback shows a
 * progress dialog once authorisation is reported and hides it on every outcome. It then saves the
 * token and posts LoginSuccessEvent on login, opens account creation for a new user, or posts
 * LoginFailedEvent on error. show switches the stats page to this dialog, and a dismiss delegate
 * restores the previous page; caller dismiss listeners are routed through that delegate.
 */
package cn.talrolor.meiya.user.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.Loger;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.dialog.OnDismissListenerDelegate;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.stats.UmengPageStatsManager;
import cn.talrolor.meiya.user.edit.AccountInfoEditActivity;
import cn.talrolor.meiya.user.p.LoginProcess;
import cn.talrolor.meiya.user.p.UserProcess;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.TzDialog;

import java.util.HashMap;

public class LoginDialog extends TzDialog {

    /**
     * Bound to the main looper, so progress changes posted from any thread run on the UI thread in
     * the order they were posted.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    UmengPageStatsManager statsManager = UmengPageStatsManager.getInstance();
    UserProcess userProcess = new UserProcess();

    private LoginProcess loginProcess;
    private ProgressDialog progressDialog;

    public LoginDialog(Context context) {
        super(context, R.style.DialogTransparentTheme);
    }

    public LoginDialog(Context context, String sourcePage) {
        super(context, R.style.DialogTransparentTheme);
        // Stores the source page on the shared LoginManager, which reads it in isShowFollowed.
        LoginManager.getInstance(context).setSourcePage(sourcePage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupViews();
    }

    private void setupViews() {
        // Created before the callback and the button listeners exist, so they always find it
        // non-null.
        loginProcess = new LoginProcess();
        setContentView(R.layout.dialog_talrolor_login);
        // Full width and content height, pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;

        Button mWechatLoginButton = (Button) findViewById(R.id.wechat_login);
        Button mQQLoginButton = (Button) findViewById(R.id.qq_login);
        View cancelButton = findViewById(R.id.cancel_login_button);

        UserProcess.OpenUserLoginCallBack callback = new UserProcess.OpenUserLoginCallBack() {
            @Override
            public void onNewUser(Token token) {
                // The user info gathered by the login process gets the token added and is handed
                // to account creation; progress is hidden after that activity is started.
                HashMap<String, Object> userMap = loginProcess.getUserInfo();
                userMap.put("token", token);
                AccountInfoEditActivity.startCreate(getContext(), userMap);
                hideProgress();
            }

            @Override
            public void onLogin(Token token) {
                // The token is saved before the success event is posted.
                userProcess.saveToken(token);
                hideProgress();
                ToastUtil.showToast(R.string.teze_user_login_success);
                EventBus.getDefault().post(new LoginSuccessEvent());
            }

            @Override
            public void onError(String code, String message) {
                hideProgress();
                Loger.error(message);
                ToastUtil.showToast(R.string.teze_user_login_failed);
                EventBus.getDefault().post(new LoginFailedEvent());
            }

            @Override
            public void onError(Exception e) {
                hideProgress();
                ToastUtil.showToast(R.string.teze_user_login_failed);
                EventBus.getDefault().post(new LoginFailedEvent());
            }

            @Override
            public void onAuthorized() {
                // Progress appears only once authorisation is reported, not when the button is
                // pressed.
                showProgress();
            }

            @Override
            public void onCancel() {
                hideProgress();
            }
        };

        mWechatLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the network check, so with no network only the toast
                // remains.
                dismiss();

                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.showToastNow("没有网络。");
                    return;
                }

                // Login kind 1; results arrive through the shared callback.
                loginProcess.login(1, callback);
            }
        });

        mQQLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtil.showToastNow("没有网络。");
                    return;
                } else if (! isWeChatInstalled()) {
                    DialogUtil.showWeChatInstallPrompt(getContext());
                    return;
                }

                // Login kind 2, with the same callback.
                loginProcess.login(2, callback);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.login_by_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MeiyaRegisterActivity.start(getContext());
            }
        });
        findViewById(R.id.login_by_phone_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                MeiyaLoginActivity.start(getContext());
            }
        });
    }

    /**
     * Looks up an installed package by name; NameNotFoundException means it is absent and gives
     * false.
     */
    boolean isWeChatInstalled() {
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reuses an existing progress dialog if there is one, otherwise creates it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext(), 3);
                }
                progressDialog.setMessage(getContext().getString(R.string.teze_user_logging));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }

    private void hideProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismiss failures are swallowed and the field is cleared either way, so the next
                // showProgress builds a fresh dialog.
                if (progressDialog != null) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * The stats page that was current when the dialog was shown; it is restored on dismiss.
     */
    String pageName;

    @Override
    public void show() {
        super.show();
        // The current page is read before switchPage replaces it.
        pageName = statsManager.getCurrentPage();
        statsManager.switchPage(getClass().getSimpleName());
        // Calls the base setter directly because this class's override only stores the listener in
        // the delegate.
        super.setOnDismissListener(dismissDelegate);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Caller listeners go into the delegate instead of replacing it, so the stats bookkeeping
        // still runs on dismiss.
        dismissDelegate.setDismissListener(listener);
    }

    OnDismissListenerDelegate dismissDelegate = new OnDismissListenerDelegate() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            // Ends this dialog's stats page and restarts the page recorded in show.
            statsManager.endPage(LoginDialog.this.getClass().getSimpleName());
            statsManager.startMobPage(pageName);
        }
    };

}
