/*
 * Delivers share and login outcomes to listeners on the main thread. Messages posted through
 * ShareManager arrive here and are routed by their what code to one of four callback slots. Each
 * slot holds one listener that its setter replaces, and a message whose slot is null is dropped.
 * Auth success messages are split further by arg1, and one auth result value makes ShareManager
 * fetch the Weibo user before the login listener is told.
 */
package com.evvarel.meiya.share.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.listener.ShareListener;
import com.evvarel.meiya.share.core.listener.ValueListener;
import com.evvarel.meiya.share.core.result.IntResult;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.core.result.Result;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.core.util.ShareLog;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class ShareHandler extends Handler {

    private ShareListener authCallback;
    /**
     * ShareManager fills this slot from the Weibo revoke, Weibo logout(listener) and WeChat logout
     * methods, and it serves only what 60.
     */
    private ValueListener wechatCallback;
    private ShareCallback shareCallback;
    private LoginListener loginCallback;

    public ShareHandler() {
        // Binding to the main looper runs every callback on the UI thread, whatever thread posted
        // the message.
        super(Looper.getMainLooper());
    }

    public void setAuthCallback(ShareListener callback) {
        authCallback = callback;
    }

    public void setWechatCallback(ValueListener callback) {
        wechatCallback = callback;
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public void setLoginCallback(LoginListener callback) {
        loginCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 21: { // 授权成功，按 arg1 分发
                this.dispatchAuth(msg);
                break;
            }
            case 22: { // 授权失败
                if (authCallback != null) {
                    WeiboErrorResponse error = (WeiboErrorResponse) msg.obj;
                    authCallback.onError(error);
                    // The log call sits inside the null check, so a failure with no auth listener
                    // set is neither reported nor logged.
                    ShareLog.logTagged("ShareHandler-授权失败", "" + error.request);
                }
                break;
            }
            case 23: { // 授权取消
                if (authCallback != null) {
                    authCallback.onCancel();
                    ShareLog.logTagged("ShareHandler-授权取消", "");
                }
                break;
            }
            case 26: { // 分享成功
                if (shareCallback != null) {
                    ObjectResult result = (ObjectResult) msg.obj;
                    shareCallback.onObject(result);
                    ShareLog.logTagged("ShareHandler-分享成功", "" + result.toString());
                }
                break;
            }
            case 27: { // 分享失败
                if (shareCallback != null) {
                    WeiboErrorResponse error = (WeiboErrorResponse) msg.obj;
                    shareCallback.onError(error);
                    ShareLog.logTagged("ShareHandler-分享失败", "" + error.request);
                }
                break;
            }
            case 28: { // 分享取消

                if (shareCallback != null) {
                    shareCallback.onCancel();
                    ShareLog.logTagged("ShareHandler-分享取消", "");
                }

                break;
            }
            // A what 60 message carries a Result for the value listener; any unknown what code
            // falls to the empty default.
            case 60: {
                if (wechatCallback != null) {
                    Result result = (Result) msg.obj;
                    wechatCallback.onValue(result);
                }
                break;
            }
            default:
        }

    }

    private void dispatchAuth(Message msg) {
        // An arg1 of 0 carries an IntResult for a finished authorization and an arg1 of 1 carries
        // a UserInfoResult; any other value is ignored.
        switch (msg.arg1) {
            case 0: {
                this.handleAuthSuccess(msg);
                break;
            }
            case 1: {
                this.handleUserInfo(msg);
                break;
            }
            default:
        }
    }

    private void handleAuthSuccess(Message msg) {
        IntResult result = (IntResult) msg.obj;

        // 获取微博用户资料
        if (result.getValue() == 23) {
            ShareManager.getInstance().fetchWeiboUser(new LoginListener() {
                @Override
                public void onError(WeiboErrorResponse result) {
                    if (loginCallback != null) {
                        loginCallback.onError(result);
                    }
                }

                @Override
                public void onUserInfo(UserInfoResult result) {
                    if (loginCallback != null) {
                        loginCallback.onUserInfo(result);
                    }
                }
            });
        } else {
            // For any other value the auth listener gets the IntResult, and the log runs even when
            // no listener is set.
            if (authCallback != null) {
                authCallback.onResult(result);
            }
            ShareLog.logTagged("ShareHandler-授权成功", "" + result.toString());
        }
    }

    private void handleUserInfo(Message msg) {
        UserInfoResult user = (UserInfoResult) msg.obj;
        // With no login listener set, the user info is dropped without a log.
        if (loginCallback != null) {
            loginCallback.onUserInfo(user);
        }
    }

}
