/*
 * Single entry point for sharing and login on Weibo, WeChat and QZone. Public methods store the
 * caller's listener in one slot of the shared ShareHandler, then start the platform flow through a
 * Weibo or QZone activity, WeiboShareHelper, WechatClient or WechatAuthHelper. Outcomes reach the
 * listener when they are posted to the handler with sendMessage or sendEmptyMessage. init must run
 * first, because it supplies the context that most methods use and it sets the image cache
 * directory. Missing titles, links and images fall back to fixed defaults.
 */
package com.evvarel.meiya.share.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvarel.meiya.share.ShareResources;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.listener.ShareListener;
import com.evvarel.meiya.share.core.listener.ShareListenerAdapter;
import com.evvarel.meiya.share.core.listener.ValueListener;
import com.evvarel.meiya.share.core.result.IntResult;
import com.evvarel.meiya.share.core.util.ShareLog;
import com.evvarel.meiya.share.qzone.ShareQZoneActivity;
import com.evvarel.meiya.share.util.Md5Hasher;
import com.evvarel.meiya.share.wechat.WechatAuthHelper;
import com.evvarel.meiya.share.wechat.WechatClient;
import com.evvarel.meiya.share.wechat.model.WechatToken;
import com.evvarel.meiya.share.weibo.ShareWeiboActivity;
import com.evvarel.meiya.share.weibo.WeiboShareHelper;
import com.evvarel.meiya.share.weibo.api.WeiboTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;

/**
 * 执行分享的中枢
 * 管理各个平台分享的总接口
 */
public class ShareManager {

    private String cacheDir;
    private Context context;
    public boolean debug;
    /**
     * The instance is created when the class loads, so getInstance never returns null, but its
     * context stays null until init runs.
     */
    private static ShareManager instance = new ShareManager();

    /**
     * One handler serves the whole program, and each slot keeps only the latest listener, so
     * starting a second share before the first reports back replaces the first callback.
     */
    ShareHandler handler = new ShareHandler();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return instance;
    }

    public void sendEmptyMessage(int platform, int status) {
        // Only status is posted, as the message's what; platform never reaches the handler and the
        // message carries no payload.
        handler.sendEmptyMessage(status);
    }

    public void sendMessage(int platform, int status, Object obj) {
        // status selects the handler branch, platform becomes arg1, which auth success messages
        // branch on, and obj carries the result.
        Message msg = new Message();
        msg.arg1 = platform;
        msg.what = status;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 初始化
     */
    public void init(Context context, boolean debug) {
        this.context = context;

        // The app's external cache directory is preferred, and getExternalCacheDir can return null
        // when shared storage is unavailable.
        File cacheFile = this.context.getExternalCacheDir();
        if (cacheFile != null) {
            cacheDir = cacheFile.getAbsolutePath() + "/images/";
        }

        // If that fails and storage is mounted, the same images folder is built by hand under the
        // external storage root; otherwise a toast is shown and cacheDir stays null.
        if (TextUtils.isEmpty(cacheDir)) {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                cacheDir = Environment
                        .getExternalStorageDirectory()
                        .getPath()
                        + "/Android/data/com.evvarel.meiya/cache/images/";
            } else {
                Toast.makeText(this.context,"SD卡状态错误,请调整后重试哦。", Toast.LENGTH_SHORT).show();
            }
        }

        this.debug = debug;
        // WechatClient is initialised with the same context, so WeChat calls also depend on init.
        WechatClient.getInstance().init(context);
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * 分享图片的缓存目录
     */
    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * 默认分享图片位置
     * 客户端本地图片
     */
    public String getDefaultImagePath() {
        return getCacheDir() + "default_share.png";
    }

    /**
     * 默认分享图片链接
     */
    public String getDefaultImageUrl() {
        File file = new File(getDefaultImagePath());

        // The method returns the local file path when the default image is already cached and the
        // fixed remote URL otherwise, so callers can get either form.
        if (file.exists()) {
            return getDefaultImagePath();
        } else {
            return "https://cdn.example/share/default_share.png";
        }
    }

    /**
     * 默认分享标题
     */
    public String getDefaultTitle() {
        return "悦颜-看视频学化妆淘妆品";
    }

    /**
     * 默认分享链接
     */
    public String getDefaultUrl() {
        return "http://www.share-app.example/";
    }

    public Bitmap getDefaultBitmap() {
        // The bundled drawable is decoded on every call, and this needs the context that init
        // sets.
        return BitmapFactory.decodeResource(context.getResources(),
                ShareResources.Drawables.ic_share_default);
    }

    /**
     * 微博授权
     */
    public void authorizeWeibo(ShareListener resultListener) {
        // The listener goes into the auth slot, which ShareHandler serves for what 21 with arg1 0
        // and for what 22 and 23.
        handler.setAuthCallback(resultListener);
        ShareWeiboActivity.launchAuth(context);
    }

    public void revokeWeiboAuth(ValueListener listener) {
        // The listener is stored in the value slot that ShareHandler serves for what 60; WeChat
        // logout and logoutWeibo(listener) share that slot.
        handler.setWechatCallback(listener);
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.clearAuth(context);
    }

    /**
     * 微博登录，授权结果和用户信息回调至 LoginListener
     */
    public void loginWeibo(LoginListener listener) {
        authorizeWeiboAndFetchUser(listener);
    }

    /** Forgets the Weibo authorization kept on this device. */
    public void clearAuthorization() {
        logoutWeibo();
    }

    /** Forgets the WeChat session kept on this device. */
    public void clearSession() {
        WechatAuthHelper.logout(context);
    }

    /** Asks Weibo to authorize this program; the outcome and the user reach the listener. */
    public void authorize(LoginListener listener) {
        loginWeibo(listener);
    }

    /** Asks WeChat to authorize this program; the outcome and the user reach the listener. */
    public void authorizeWeChat(LoginListener listener) {
        loginWechat(listener);
    }

    /**
     * 注销微博
     */
    public void logoutWeibo() {
        WeiboShareHelper helper = new WeiboShareHelper();
        helper.logout(context);
    }

    public void logoutWeibo(ValueListener listener) {
        handler.setWechatCallback(listener);
        logoutWeibo();
    }

    /**
     * 微博是否已认证
     */
    public boolean isWeiboAuthorized() {
        // The token is loaded again from WeiboTokenStore on every call and is not kept here.
        Oauth2AccessToken token = WeiboTokenStore.loadToken(context);
        // Authorized only when a token is stored and its session is valid.
        return token != null && token.isSessionValid();
    }

    /**
     * 微博授权，结果回调至 LoginListener
     */
    public void authorizeWeiboAndFetchUser(LoginListener resultListener) {
        // Unlike authorizeWeibo, this fills the login slot, so results come back as user info or
        // errors rather than as an IntResult.
        handler.setLoginCallback(resultListener);
        ShareWeiboActivity.launchAuthAlternate(context);
    }

    public void shareWeiboLink(final String text, final String imgUrl,
                               ShareCallback callback) {

        // The share callback is stored before any authorization, so it is still in place after the
        // detour through the auth flow.
        handler.setShareCallback(callback);

        // Without a valid token, an authorization runs first and the share starts only from its
        // onResult. The share therefore never starts if authorization fails or is cancelled.
        if (!isWeiboAuthorized()) {
            // This adapter replaces any auth listener that authorizeWeibo stored earlier.
            authorizeWeibo(new ShareListenerAdapter() {
                @Override
                public void onResult(IntResult result) {
                    doShareWeibo(text, imgUrl);
                }
            });
        } else {
            doShareWeibo(text, imgUrl);
        }
    }

    private void doShareWeibo(String text, String imgUrl) {

        // An empty image falls back to getDefaultImageUrl, which may return a local path, and
        // empty text becomes a single tab.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = getDefaultImageUrl();
        }
        if (TextUtils.isEmpty(text)) {
            text = "\t";
        }

        // A URL that contains the marker without_share_image goes straight to the activity, with
        // no file or cache check.
        if (imgUrl.contains("without_share_image")) {
            ShareWeiboActivity.launchShare(context, text, imgUrl);
        } else {
            if (new File(imgUrl).exists()) {
                // 本地链接
                ShareWeiboActivity.launchShare(context, text, imgUrl);
            } else {
                // 远程链接，需要把图片下载到本地
                String name = Md5Hasher.getInstance().hash(imgUrl);
                File file = new File(getCacheDir() + name);
                if (file.exists()) {
                    // 本地已缓存
                    ShareWeiboActivity.launchShare(context, text, getCacheDir() + name);
                } else {
                    // 未缓存，需先下载
                    WeiboShareHelper helper = new WeiboShareHelper();
                    helper.shareImage(context, text, imgUrl);
                }
            }
        }

    }

    /**
     * 获取微博用户资料
     */
    public void fetchWeiboUser(LoginListener resultListener) {
        WeiboShareHelper helper = new WeiboShareHelper();
        // The listener is handed straight to the helper and is not stored in the handler.
        helper.fetchUserInfo(context, resultListener);
    }

    /**
     * 获取微博认证， 可能为 null
     */
    public Oauth2AccessToken getWeiboAuth() {
        return WeiboTokenStore.loadToken(context);
    }

    /**
     * 微信登录
     */
    public void loginWechat(LoginListener listener) {
        handler.setLoginCallback(listener);
        WechatClient.getInstance().login();
    }

    /**
     * 注销微信
     */
    public void logoutWechat(ValueListener listener) {
        handler.setWechatCallback(listener);
        WechatAuthHelper.logout(context);
    }

    /**
     * 获取微信认证， 可能为 null
     */
    public WechatToken getWechatToken() {
        return WechatAuthHelper.getToken(context);
    }

    /**
     * 分享到微信
     */
    public void shareToWechat(String platform, String url, String title, String description,
                              String imgUrl, ShareCallback callback) {

        handler.setShareCallback(callback);

        // The values are logged as received, before any defaults are applied.
        ShareLog.logTagged("shareToWechat", "platfrom = " + platform +
                ",\nurl = " + url + "\ntitle = " + title + "\nimgUrl = " + imgUrl);

        // A title, image or link that is null, empty or only whitespace, such as "  ", is replaced
        // by its default; description is passed on unchanged.
        if (TextUtils.isEmpty(title) || title.trim().length() == 0) {
            title = getDefaultTitle();
        }
        if (TextUtils.isEmpty(imgUrl) || imgUrl.trim().length() == 0) {
            imgUrl = getDefaultImageUrl();
        }
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            url = getDefaultUrl();
        }

        // Only the exact string WechatMoments goes to the timeline, and only when WechatClient
        // reports timeline support; any other platform, including null, shares to a chat session.
        if (!TextUtils.isEmpty(platform) && platform.equals("WechatMoments")) { //分享朋友圈
            if (isWechatSupported()) {
                WechatClient.getInstance().shareWebToTimeline(url, title, imgUrl);
            } else {
                Toast.makeText(context, "当前微信版本过低,无法分享至朋友圈.", Toast.LENGTH_SHORT).show();
            }
        } else {
            WechatClient.getInstance().shareWebToSession(url, title, description, imgUrl);
        }
    }

    /**
     * 分享图片到微信
     *
     * @param platform 分享平台
     * @param imgUrl   图片地址
     */
    public void shareImageToWechat(String platform, String imgUrl,
                                   ShareCallback callback) {
        handler.setShareCallback(callback);
        ShareLog.logTagged("shareToWechat",
                "platfrom = " + platform + ",\nimgUrl = " + imgUrl);
        // This uses the same platform rule as shareToWechat, but imgUrl gets no default here.
        if (!TextUtils.isEmpty(platform)
                && platform.equals("WechatMoments")) { // 分享朋友圈
            if (isWechatSupported()) {
                WechatClient.getInstance().shareImageToTimeline(imgUrl);
            } else {
                Toast.makeText(context, "当前微信版本过低,无法分享至朋友圈.", Toast.LENGTH_SHORT).show();
            }
        } else { // 分享到微信
            WechatClient.getInstance().shareImageToSession(imgUrl);
        }
    }

    /**
     * 当前微信是否支持
     */
    public boolean isWechatSupported() {
        return WechatClient.getInstance().isTimelineSupported();
    }

    /**
     * 分享到QQ空间
     */
    public void shareToQZone(String title, String text, String imgUrl, ShareCallback callback) {
        handler.setShareCallback(callback);
        // title, text and imgUrl go to the QZone activity unchanged, without the defaults that the
        // Weibo and WeChat paths apply.
        ShareQZoneActivity.launchShare(context, title, text, imgUrl);
    }


}
