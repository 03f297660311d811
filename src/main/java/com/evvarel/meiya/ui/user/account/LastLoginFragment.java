/*
 * Shows the account last used to log in, read from preferences as JSON, and lets the user repeat
 * that login or choose another method. initData fills in the name, avatar and method label, and
 * setLastTypeNameAndLogo ties the row click to the stored method. Third-party logins report to the
 * shared callback, which opens a welcome screen, sends the user to phone binding, or closes the
 * host. The host must be a LoginActivity, since both the close button and a missing record call
 * its hideLastLogin. Progress dialogs are posted to a main-looper handler, so they run on the main
 * thread whichever thread calls them.
 */
package com.evvarel.meiya.ui.user.account;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.cmpts.user.LoginProcess;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.model.UserLastLogin;
import com.evvarel.meiya.model.UserLogin;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

public class LastLoginFragment extends BaseFragment {
    private static final String TAG = LastLoginFragment.class.getSimpleName();
    @InjectView(R.id.ivClose)
    ImageView ivClose;
    @InjectView(R.id.tvMoreLogin)
    TextView tvMoreLogin;
    @InjectView(R.id.tvUserName)
    TextView tvUserName;
    @InjectView(R.id.ivHeader)
    FrescoWrapContentImageView ivHeader;
    @InjectView(R.id.tvLastTypeName)
    TextView tvLastTypeName;
    @InjectView(R.id.rlvLogin)
    RelativeLayout rlvLogin;


    private FrescoImageLoader mFrescoImageLoader;
    AppPreference appPreference;
    LoginProcess loginProcess;
    MeiyaDialogHelper mMeiyaDialogHelper;
    Dialog mProgressDialog;
    Handler mHandler = new Handler(Looper.getMainLooper());
    UserLastLogin mUserLastLogin;

    /**
     * Runs after a third-party login. A new account goes to the welcome screen, an account without
     * a phone number is sent to bind one, and any other account closes the host activity. A null
     * result only hides the progress dialog.
     */
    final UserProcess.OpenUserLoginCallBack callback =
            new UserProcess.OpenUserLoginCallBack() {
                @Override
                public void onSuccess(UserLogin userLogin) {
                    hideProgress();
                    if (userLogin != null) {
                        if (userLogin.isNewLogin()) {
                            WelcomeActivity.start(getActivity(), userLogin.userName);
                        } else {
                            // 判断是否需要设置手机
                            if (TextUtils.isEmpty(userLogin.getPhoneNumber())) {
                                getActivity().startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                                getActivity().finish();
                            } else {
                                getActivity().finish();
                            }
                        }
                    }
                }

                @Override
                public void onFail(HttpException e) {
                    hideProgress();
                    // Error codes -204 and 0 end silently; every other failure shows its message.
                    if (e.getCode() != -204) {
                        if (e.getCode() != 0) {
                            ToastUtils.show(e.getMessage());
                        }
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreference = new AppPreference(getActivity());
        mFrescoImageLoader = new FrescoImageLoader();
        loginProcess = new LoginProcess();
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container
            , @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_last_login, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Views must be injected before the listeners and data below use them.
        ButterKnife.inject(this, view);
        setOnClickListener();
        tvMoreLogin.setText(Html.fromHtml(getString(R.string.more_login_type)));
        initData();
    }

    private void initData() {
        // When the stored value yields no object, the panel is hidden through the host instead.
        mUserLastLogin = JsonUtils.fromJson(appPreference.getLastLogin(), UserLastLogin.class);
        if (mUserLastLogin != null) {
            tvUserName.setText(mUserLastLogin.userName);
            mFrescoImageLoader.display(mUserLastLogin.avatarUrl, ivHeader);
            setLastTypeNameAndLogo(mUserLastLogin.loginType);
        } else {
            ((LoginActivity)getActivity()).hideLastLogin();
        }

    }

    private void setLastTypeNameAndLogo(final int loginType) {
        // The app logo is the default, so the phone type and any unrecognised type keep it. An
        // unrecognised type also leaves the label text unchanged and makes the row click do
        // nothing.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_meiya_logo_small);
        //0：手机号登录，1：微博登录，2：微信登录
        if (loginType == UserLastLogin.LOGIN_PHONE) {
            tvLastTypeName.setText("手机号登录:"+mUserLastLogin.phoneNumber);
        }
        if (loginType == UserLastLogin.LOGIN_WEIBO) {
            drawable = getActivity().getResources().getDrawable(R.drawable.ic_weibo_logo_small);
            tvLastTypeName.setText("微博登录");
        }
        if (loginType == UserLastLogin.LOGIN_WEIXIN) {
            drawable = getActivity().getResources().getDrawable(R.drawable.ic_wechat_logo_small);
            tvLastTypeName.setText("微信登录");
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLastTypeName.setCompoundDrawables(drawable, null, null, null);
        rlvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone login reopens the normal login screen instead of logging in directly.
                // The two third-party types re-run their login with the shared callback.
                if (loginType == UserLastLogin.LOGIN_PHONE) {
                    LoginActivity.start(getActivity(),LoginType.NORMAL);
                }
                if (loginType == UserLastLogin.LOGIN_WEIBO) {
                    loginProcess.startWeiboLoginThird(callback);
                }
                if (loginType == UserLastLogin.LOGIN_WEIXIN) {
                    loginProcess.startWeiXinLoginThird(callback);
                }
            }
        });
    }

    private void setOnClickListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginActivity)getActivity()).hideLastLogin();
            }
        });

        tvMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.start(getActivity(),LoginType.NORMAL);
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which ends
     * in false.
     */
    boolean isWeChatInstalled() {
        PackageManager manager = getActivity().getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo("com.tencent.mm", 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Each call builds a new dialog and stores it in mProgressDialog, so hideProgress dismisses
     * only the most recently shown one. Both methods post to the same main-looper handler, so a
     * hide posted after a show runs after it.
     */
    final void showProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog = new Dialog(getActivity(), R.style.Theme_CustomAlertDialog);
                mProgressDialog.setContentView(R.layout.alert_dialog_layout);
                mProgressDialog.setCanceledOnTouchOutside(false);
                ((TextView) mProgressDialog.findViewById(R.id.tv_message)).setText("请稍候...");

                mProgressDialog.show();
            }
        });
    }

    final void hideProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

}
