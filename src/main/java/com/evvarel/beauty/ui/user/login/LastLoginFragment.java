/*
 * Shows the account last used to log in, read as JSON from AppPrefs, and lets the user log in
 * again the same way or close the panel inside LoginActivity. init fills in the name, avatar and
 * login-type label from the saved UserLastLogin, or hides the panel straight away when nothing
 * could be read. Taps go through onClick to toLogin, which either passes the saved phone number to
 * the activity or starts a ThirdPartyLogin whose results come back through callback. callback
 * finishes the activity on success, hands new users on with their collected profile params, and
 * shows a toast on error.
 */
package com.evvarel.beauty.ui.user.login;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.UserLastLogin;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.user.CreateUserParams;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.R;

import java.util.HashMap;

public class LastLoginFragment extends BaseFragment{

    @BindView(R.id.tv_last_login_title)
    MyTextView mTvLastLoginTitle;
    @BindView(R.id.iv_last_login_icon)
    MyDefaultImageView mRivLastLoginIcon;
    @BindView(R.id.tv_last_login_username)
    MyTextView mTvLastLoginUsername;
    @BindView(R.id.iv_last_login_goto)
    MyImageView mIvLastLoginGoto;
    @BindView(R.id.tv_last_login_type_name)
    MyTextView mTvLastLoginTypeName;
    @BindView(R.id.rl_last_login)
    RelativeLayout mRlLastLogin;
    @BindView(R.id.tv_last_login_more_way)
    MyTextView mTvLastLoginMoreWay;
    @BindView(R.id.iv_last_login_close)
    MyImageView mIvLastLoginClose;


    private AppPrefs mAppPreference;
    private FrescoImageLoader mFrescoImageLoader;
    private ThirdPartyLogin loginProcess;
    /**
     * Set once in init from the stored JSON and null when nothing could be parsed, in which case
     * the panel is hidden at once; onClick and setLastTypeNameAndLogo read it without a null
     * check.
     */
    private UserLastLogin mUserLastLogin;
    private DialogFactory mMeiyaDialogHelper;
    private Dialog mProgressDialog;
    /**
     * Bound to the main looper so that dialog work posted from callback runs on the UI thread,
     * whichever thread the login result arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());



    @Override
    protected int setContentLayout() {
        return R.layout.fragment_last_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mAppPreference = AppPrefs.getDefault();
        mFrescoImageLoader = new FrescoImageLoader();
        loginProcess = new ThirdPartyLogin();

        mMeiyaDialogHelper = new DialogFactory(mActivity);

        // Html.fromHtml lets markup inside the string resource show as styled text instead of
        // literal tags.
        mTvLastLoginMoreWay.setText(Html.fromHtml(getString(R.string.login_more_way)));

        // The preference holds a serialized UserLastLogin; fromJson turns it back into the object
        // that drives the rest of this fragment.
        mUserLastLogin = JsonUtils.fromJson(mAppPreference.getLastLoginType(), UserLastLogin.class);

        if (mUserLastLogin != null) {
            mTvLastLoginUsername.setText(mUserLastLogin.userName);
            mFrescoImageLoader.displayAvatar(mUserLastLogin.avatarUrl, mRivLastLoginIcon);
            // Must run after mUserLastLogin is assigned, because the phone branch formats the
            // label with mUserLastLogin.phoneNumber.
            setLastTypeNameAndLogo(mUserLastLogin.loginType);
        } else {
            ((LoginActivity)mActivity).hideLastLogin();
        }
    }

    @OnClick({R.id.tv_last_login_title,R.id.rl_last_login,R.id.iv_last_login_icon,R.id.tv_last_login_username,R.id.tv_last_login_type_name,R.id.tv_last_login_more_way
                ,R.id.iv_last_login_close,R.id.iv_last_login_goto})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before any handling, so the bound title view is
        // also recorded even though the switch has no case for it.
        VdsAgent.onClick(this, view);
        // Every view that shows the saved account starts the login again; the two remaining cases
        // only hide the panel.
        switch (view.getId()) {
            case R.id.rl_last_login:
            case R.id.iv_last_login_icon:
            case R.id.tv_last_login_username:
            case R.id.iv_last_login_goto:
            case R.id.tv_last_login_type_name:
                // toLogin runs before the screen changes. For type 0 it hands the saved phone
                // number to LoginActivity and the panel is hidden. For types 1 and 2 the
                // third-party flow starts, and the activity finishes once that login succeeds.
                toLogin(mUserLastLogin.loginType);
                //手机号登录返回登录页面，其他都是退出该界面
                if (mUserLastLogin.loginType == UserLastLogin.LOGIN_PHONE) ((LoginActivity)mActivity).hideLastLogin();
                else if (mUserLastLogin.loginType != UserLastLogin.LOGIN_WEIBO && mUserLastLogin.loginType != UserLastLogin.LOGIN_WEIXIN) mActivity.finish();
                break;

            // Hides this panel in LoginActivity without starting any login.
            case R.id.tv_last_login_more_way:
                ((LoginActivity)mActivity).hideLastLogin();
                break;

            case R.id.iv_last_login_close:
                ((LoginActivity)mActivity).hideLastLogin();
                break;

        }
    }

    /**
     * Starts with the app logo and swaps in the matching provider icon for the WEIBO and WEIXIN
     * types. For the phone type the logo stays and the label is login_way_phone formatted with the
     * saved number. Any other type keeps the logo and leaves the label text as it was.
     */
    private void setLastTypeNameAndLogo(int loginType) {
        Drawable drawable = mActivity.getResources().getDrawable(R.mipmap.ic_meiya_logo_small);
        if (loginType == UserLastLogin.LOGIN_PHONE) mTvLastLoginTypeName.setText(getString(R.string.login_way_phone, mUserLastLogin.phoneNumber));
        if (loginType == UserLastLogin.LOGIN_WEIBO){
            drawable = mActivity.getResources().getDrawable(R.mipmap.ic_weibo_logo_small);  //获取drawable图片对象
            mTvLastLoginTypeName.setText(R.string.login_way_sina);
        }
        if (loginType == UserLastLogin.LOGIN_WEIXIN) {
            drawable = mActivity.getResources().getDrawable(R.mipmap.ic_wechat_logo_small);
            mTvLastLoginTypeName.setText(R.string.login_way_wechat);
        }
        // setCompoundDrawables draws nothing when a drawable has no bounds, so they are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());                                                    //设置边界
        mTvLastLoginTypeName.setCompoundDrawables(drawable,null,null,null);


    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is not installed; the
     * empty catch leaves installed false in that case.
     */
    boolean isWeChatInstalled() {

        boolean installed = false;

        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(
                    "com.tencent.mm", 0);
            if (info != null)
                installed = true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    /**
     * Does nothing unless the host is a LoginActivity, since every branch depends on it. Each
     * third-party branch checks the network first and returns after a toast when it is offline, so
     * no login is started.
     */
    private void toLogin(int loginType){
        if (!(mActivity instanceof LoginActivity)) return;

        if (loginType == UserLastLogin.LOGIN_WEIBO) {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.showResToast(R.string.net_offline);
                return;
            }
            loginProcess.thirdPartyLogin(1,callback);
        }

        if (loginType == UserLastLogin.LOGIN_WEIXIN) {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.showResToast(R.string.net_offline);
                return;
            }
            // When the app is missing, an alert appears instead: its confirm button opens an
            // external web page and its cancel button has no listener.
            if (!isWeChatInstalled()) {
                mMeiyaDialogHelper.showAlertDialog(null, getString(R.string.login_not_install_wechat),
                        getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                AppRouter.getInstance().openHttpExternal("http://weixin.qq.com/");
                            }
                        }, getString(R.string.cancel), null);
                return;
            }
            loginProcess.thirdPartyLogin(2,callback);
        }

        //点击手机一键登陆，所有控件消失走手机快捷登陆流程
        if (loginType == UserLastLogin.LOGIN_PHONE && mActivity != null ) {
               ((LoginActivity)mActivity).setPhoneNumber(mUserLastLogin.phoneNumber);
               ((LoginActivity)mActivity).hideLastLogin();
            }
    }

    /**
     * One shared instance, passed to both thirdPartyLogin calls, so both providers report results
     * through the same three methods.
     */
    final ThirdPartyLogin.LoginCallback callback = new ThirdPartyLogin.LoginCallback() {

        @Override
        public void onNewUser(Token token) {
            // The params collected by the third-party flow get the new token under the key "token"
            // before being wrapped in CreateUserParams. If the map or the activity is null, the
            // call returns without doing anything.
            HashMap<String, Object> map = loginProcess.getUserParams();
            if (map != null && mActivity != null) {
                map.put("token", token);
                ((LoginActivity)mActivity).tryToAutoSaveProcessOrGoToAccountInfoEditWhenFailed(new CreateUserParams(map,getResources().getString(R.string.finish_account_info)));
            }
        }

        @Override
        public void onLoginSuccess(Token token) {
            // Dismissal is only posted to the handler, so it can run after the finish() below;
            // this is why hideProgress guards its dismiss with a try.
            hideProgress();
            LoginManager.getInstance().onLoginSuccess(token);

            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }

        @Override
        public void onError(String code, String message) {
            ToastUtils.showToastDeprecated(R.string.login_failed);
            hideProgress();
            EventPoster.postSession();
        }
    };

    private void showProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new DialogFactory(mActivity).showLoadingDialog("登录中...");
                } else {
                  VdsAgent.showDialog(mProgressDialog);
                }
            }
        });
    }

    /**
     * Clears mProgressDialog after dismissing it, so the next show creates a fresh dialog.
     * Exceptions from dismiss are swallowed, which covers a dialog whose activity has already
     * gone.
     */
    private void hideProgress() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    try {
                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                    }
                    mProgressDialog = null;
                }
            }
        });
    }

}
