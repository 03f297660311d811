/*
 * Binds and unbinds the user's phone or third-party accounts from the settings screen. Each new
 * instance clears the stored share authorization and session. bindAccount first checks the
 * network, then branches on serviceId: 0 opens the phone-binding screen, 1 starts ShareManager
 * authorization and 2 starts WeChat authorization if WeChat is installed. The auth callbacks
 * receive this instance and the caller's callback, so createToken can send the obtained
 * credentials. handleBindResult shows a toast and reports success only when it gets a token and a
 * callback.
 */
package com.evvarel.meiya.ui.settings;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.ui.user.account.MeiyaRegisterActivity;
import com.evvarel.commons.NetworkUtils;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

/**
 * 账户绑定管理
 */
public final class BindAccountProcess {

    public interface BindAccountCallBack {
        void onSuccess();

        void onError();
    }

    /**
     * Constructing an instance clears any stored share authorization and session.
     */
    public BindAccountProcess(SettingsFragment fragment) {
        this.fragment = fragment;
        initShareSdks();
    }

    private SettingsFragment fragment;

    private static void initShareSdks() {
        clearShareSessions();
    }

    public static void clearShareSessions() {
        ShareManager.getInstance().clearAuthorization();
        ShareManager.getInstance().clearSession();
    }

    /**
     * 账号绑定入口，按 serviceId 绑定手机或第三方账户
     */
    public final void bindAccount(int serviceId, final BindAccountCallBack callback) {
        if (!NetworkUtils.isNetworkAvailable(APP.getInstance())) {
            ToastUtils.showToast("没有网络。");
            return;
        }
        // A serviceId other than 0, 1 or 2 does nothing, and the callback is not called.
        switch (serviceId) {
            case 0: // 手机
                MeiyaRegisterActivity.startBindPhoneFromSettings(fragment);
                break;
            case 1:
                ShareManager.getInstance().authorize(new ShareAuthCallback(this, callback));
                break;
            case 2: // 微信
                // When WeChat is missing, a dialog offers to install it through
                // InstallWeChatListener. Cancel has no listener, and the caller's callback is not
                // called on this path.
                if (!isWeChatInstalled()) {
                    new MeiyaDialogHelper(fragment.getActivity())
                            .showDialog(null,
                                    "您尚未安装微信，请先安装",
                                    "确定",
                                    new InstallWeChatListener(this),
                                    "取消",
                                    null);
                } else {
                    ShareManager.getInstance().authorizeWeChat(new WeChatAuthCallback(this, callback));
                }
                break;
            default:
                break;
        }
    }

    public final void unbindAccount(int serviceId, final BindAccountCallBack callback) {
        // Boxes the id and sends the unbind request; UnBindTokenCallback receives the response
        // together with the caller's callback.
        unBindToken(Integer.valueOf(serviceId), callback);
    }

    final void createToken(Integer serviceId, String openId, String accessToken, String expiresTime, String openName, String unionId, final BindAccountCallBack callback) {
        Logger2.debug("Bind debug  ", "serviceId: " + serviceId + " OpenId: " + openId + " expiresTime: " + expiresTime + " openName: " + openName + " unionId: " + unionId);
        // The response goes to CreateTokenCallback, which receives this instance and the caller's
        // callback.
        RestClient.getInstance().getService().createToken(serviceId, openId, accessToken, expiresTime, openName, unionId).enqueue(new CreateTokenCallback(this,callback));
    }

    /**
     * Does nothing when token or callback is null; onError is never called from here.
     */
    public static void handleBindResult(Token token, BindAccountCallBack callback) {
        if (token != null && callback != null) {
            ToastUtils.showToast("绑定成功");
            callback.onSuccess();
        }
    }

    private void unBindToken(Integer platForm, BindAccountCallBack callback) {
        Logger2.debug("Bind debug  ", "serviceId: " + platForm );
        RestClient.getInstance()
                .getService()
                .unBindToken(platForm)
                .enqueue(new UnBindTokenCallback(this,callback));

    }

    /**
     * Asks the package manager for the WeChat package; NameNotFoundException leaves the flag
     * false.
     */
    private static boolean isWeChatInstalled() {
        boolean flag = false;
        try {
            PackageInfo info = APP.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            flag = info != null;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        return flag;
    }
}
