// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): no platform client or account
// is reachable, so sign-in ends as cancelled; a share, which an unreachable platform may still
// take, completes. Written from the callers.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {
    private static Context sContext;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        sContext = context;
    }

    public static void setConnTimeout(int timeout) {
    }

    public static void setReadTimeout(int timeout) {
    }

    public static void deleteCache() {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(sContext, name);
    }

    public static Platform getPlatform(Context context, String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        return new Platform(context, name) {
        };
    }
}
