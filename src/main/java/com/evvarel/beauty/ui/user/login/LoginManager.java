/*
 * Process-wide singleton that runs the shared steps after a login succeeds or a logout starts. On
 * login it stores the token, sets the analytics user, binds the device and sets its push ids,
 * posts a state event and updates user tracking. On logout it does the reverse: it saves a
 * last-login record, resets the analytics user and unbinds the device, and it clears the token
 * only once unbinding ends. It keeps only the application context and a one-shot flag that lets a
 * caller suppress the success toast for the next login.
 */
package com.evvarel.beauty.ui.user.login;

import android.content.Context;

import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.analytics.GrowingIOTracker;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.push.ali.AliPushManager;
import com.evvarel.beauty.component.push.device.DeviceManager;
import com.evvarel.beauty.component.push.getui.GeTuiManager;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserLastLogin;
import com.evvarel.beauty.data.preference.AppPrefs;

import org.json.JSONException;

import rx.Subscriber;

/**
 * 封装登录成功及登出时的一些统一操作，比如保存 Token、发出登录事件、设置统计用户等
 */

public class LoginManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static LoginManager instance;
    /**
     * One-shot switch: onLoginSuccess reads it and then resets it to true, so
     * setShowLoginToast(false) silences only the next success.
     */
    private boolean showLoginToast = true;
    private Context context;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not keep whichever activity
            // asked first; later calls ignore their argument.
            instance = new LoginManager(context.getApplicationContext());
        }
        return instance;
    }

    public static LoginManager getInstance() {

        return getInstance(MyApplication.getInstance());
    }

    public void setShowLoginToast(boolean showLoginToast) {
        this.showLoginToast = showLoginToast;
    }

    public void onLoginSuccess(Token token) {

        //1、保存Token
        AccountManager.getInstance().saveToken(token);

        //2、设置统计登录用户
        Analytics.getInstance().setUser(token.user.id, token.user.userName);

        //3、绑定设备信息，并设置推送 token
        DeviceManager.getInstance()
                .bindDevice()
                .execute();
        DeviceManager.getInstance()
                .setAliToken(AliPushManager.getInstance().getDeviceId());
        DeviceManager.getInstance()
                .setGeTuiToken(GeTuiManager.getInstance().getDeviceId());

        //4、登录状态发生改变了，发个通知。
        EventPoster.postMain();

        if (showLoginToast) {
            ToastUtils.showToast("登录成功");
        }

        showLoginToast = true;

        //5、登录用户信息上报
        GrowingIOTracker.getInstance().updateUserTracking();
    }

    public void onLogout() {
        // Token and user are read before anything is cleared, so the last-login record can be
        // built from them; either may be null, which leaves its fields unset.
        Token token = AccountManager.getInstance().getStoredToken();
        User user = AccountManager.getInstance().getUser();
        UserLastLogin userLastLogin = new UserLastLogin();
        if (user != null) {
            userLastLogin.avatarUrl = user.avatarUrl;
            userLastLogin.userName = user.userName;
        }
        if (token != null) {
            userLastLogin.loginType = token.serviceId;
            userLastLogin.phoneNumber = token.openId;
        }
        try {
            // A JSON failure is only printed, and logout carries on without saving the last-login
            // record.
            AppPrefs.getDefault().setLastLoginType(JsonUtils.toJsonObject(userLastLogin).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 1.清空统计用户
        Analytics.getInstance().setUser(0L, "");

        //2、解绑设备信息
        DeviceManager.getInstance()
                .unregisterAll()
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        //3、清除当前Token
                        AccountManager.getInstance().saveToken((Token) null);

                        //4、发送登出事件
                        EventPoster.postUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An unregister failure is treated like success, so the token is still
                        // cleared and the logout event still posted.
                        onCompleted();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

        // 登出用户信息上报
        GrowingIOTracker.getInstance().updateUserTracking();
    }
}
