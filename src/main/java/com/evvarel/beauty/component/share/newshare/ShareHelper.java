/*
 * Turns a ShareContent into calls on the ShareManager singleton for Weibo, QZone and WeChat (image
 * or webpage, to chat or Moments). The Weibo, QZone and WeChat image shares show a success or
 * failure toast. WeChat paths first check that the WeChat package is installed. If it is not, they
 * prompt with a dialog while the original Activity is still reachable, and with a toast otherwise.
 * Only the application context is held strongly. Null content still triggers a Weibo, QZone or
 * image share with empty strings, while the webpage shares then do nothing.
 */
package com.evvarel.beauty.component.share.newshare;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.common.util.DialogUtils;
import com.evvarel.beauty.component.share.newshare.content.ShareContent;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallbackAdapter;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class ShareHelper {

    /**
     * Application context, used for the package lookup in isWechatInstalled.
     */
    private Context context;

    /**
     * Stays null when the helper is built from a non-Activity context.
     */
    private WeakReference<Activity> activityRef;

    public ShareHelper(Context context) {
        // Keeps the application context rather than the caller's, so the helper holds no strong
        // reference to an Activity.
        this.context = context.getApplicationContext();
        // Only an Activity context is remembered, so promptInstallWechat can show a dialog. Any
        // other context leaves activityRef null, and the prompt falls back to a toast.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<Activity>((Activity) context);
        }
    }

    /**
     * 分享到微博
     */
    public void shareToWeibo(ShareContent shareContent) {
        // Empty strings rather than null are passed on when shareContent is null.
        String text = "";
        String imageUri = "";
        if (shareContent != null) {
            text = shareContent.getWeiboText();
            imageUri = shareContent.getImageUrl();
        }
        // The adapter overrides only success and error; any other callback keeps the
        // ShareCallbackAdapter behaviour.
        ShareManager.getInstance().shareWeiboLink(text, imageUri, new ShareCallbackAdapter() {

            @Override
            public void onObject(ObjectResult objectResult) {
                ToastUtils.showToast("分享成功");
            }

            @Override
            public void onError(WeiboErrorResponse weiboResponse) {
                ToastUtils.showToast("分享失败,请重试");
            }
        });


    }

    public void shareToQZone(ShareContent shareContent) {
        String text = "";
        String title = "";
        String imageUri = "";
        if (shareContent != null) {
            text = shareContent.getShareText();
            title = shareContent.getLink();
            imageUri = shareContent.getImageUrl();
        }
        ShareManager.getInstance().shareToQZone(text, title, imageUri, new ShareCallbackAdapter() {

            @Override
            public void onObject(ObjectResult objectResult) {
                ToastUtils.showToast("分享成功");
            }

            @Override
            public void onError(WeiboErrorResponse weiboResponse) {
                ToastUtils.showToast("分享失败,请重试");
                Logger.debug("原生分享失败", weiboResponse.error);
            }
        });
    }


    /**
     * 分享到微信对话
     */
    public void shareToWechat(ShareContent shareContent) {
        // The install check also shows the install prompt when WeChat is missing, so callers need
        // not prompt again.
        if (isWechatInstalled()) {
            shareImageToPlatform("Wechat", shareContent);
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public void shareToWechatMoments(ShareContent shareContent) {
        if (isWechatInstalled()) {
            shareImageToPlatform("WechatMoments", shareContent);
        }
    }

    /**
     * 分享图片到微信
     *
     * @param platform     : "Wechat" "WechatMoments"
     */
    private void shareImageToPlatform(String platform, ShareContent shareContent) {
        // With null content an empty uri is still handed to ShareManager.
        String uri = "";
        if (shareContent != null) {
            uri = shareContent.getImageUrl();
        }
        // The platform string picks the target: "Wechat" for chat, "WechatMoments" for Moments.
        ShareManager.getInstance().shareImageToWechat(
                platform,
                uri,
                new ShareCallbackAdapter() {

                    @Override
                    public void onObject(ObjectResult objectResult) {
                        ToastUtils.showToast("分享成功");
                    }

                    @Override
                    public void onError(WeiboErrorResponse weiboResponse) {
                        ToastUtils.showToast("分享失败,请重试");
                    }
                });
    }

    /**
     * 分享网页到微信
     */
    public void shareWechatWebpage(ShareContent shareContent) {
        // The null check short-circuits first, so null content neither shares nor shows an install
        // prompt.
        if (shareContent != null && isWechatInstalled()) {
            ShareManager.getInstance().shareToWechat(
                    "Wechat",
                    shareContent.getLink(),
                    shareContent.getTitle(),
                    shareContent.getDescription(),
                    shareContent.getImageUrl(),
                    new ShareCallbackAdapter() {

                        @Override
                        public void onObject(ObjectResult objectResult) {
                            super.onObject(objectResult);
                        }

                        @Override
                        public void onError(WeiboErrorResponse weiboResponse) {
                            super.onError(weiboResponse);
                        }
                    });
        }
    }

    /**
     * 分享网页到微信朋友圈
     */
    public void shareWechatMomentsWebpage(ShareContent shareContent) {
        if (shareContent != null && isWechatInstalled()) {
            ShareManager.getInstance().shareToWechat(
                    "WechatMoments",
                    shareContent.getLink(),
                    shareContent.getMomentsTitle(),
                    shareContent.getDescription(),
                    shareContent.getImageUrl(),
                    new ShareCallbackAdapter() {

                        @Override
                        public void onObject(ObjectResult objectResult) {
                            super.onObject(objectResult);
                        }

                        @Override
                        public void onError(WeiboErrorResponse weiboResponse) {
                            super.onError(weiboResponse);
                        }
                    });
        }
    }

    /**
     * 检查是否安装微信客户端
     */
    private boolean isWechatInstalled() {
        boolean isInstalled = false;
        try {
            // Flag 0 requests no extra package details. NameNotFoundException means WeChat is not
            // installed; it is caught and isInstalled stays false.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo("com.tencent.mm", 0);
            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!isInstalled) {
            // The weak reference may already be cleared. The application context is then used,
            // which is not an Activity, so the prompt becomes a toast.
            Activity activity = activityRef != null ? activityRef.get() : null;
            promptInstallWechat(activity != null ? activity : context);
        }
        return isInstalled;
    }

    /**
     * 提示安装微信客户端
     */
    private void promptInstallWechat(Context context) {

        // The dialog needs an Activity context; any other context gets a toast instead.
        if (context instanceof Activity) {
            DialogUtils.showWeChatNotInstalledDialog(context);
        } else {
            ToastUtils.showToast("您还未安装微信客户端哦");
        }
    }
}
