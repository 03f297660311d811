/*
 * One shared instance wraps the WeChat SDK API. init must run before any request, because every
 * share or sign-in goes through send, and send reports a cancel while api is still null. Web and
 * image shares build a WXMediaMessage with a thumbnail made from a local file, give it a
 * transaction id that includes the time, and pick the session or timeline scene. login sends an
 * auth request instead. Thumbnails are decoded from a local file path and shrunk until their
 * longer side fits the thumbnail size.
 */
package com.evvarel.meiya.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvarel.meiya.share.core.ShareManager;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Holds the WeChat API and sends its sign-in and share requests.
 */
public final class WechatClient {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The first WeChat API level that can share to the timeline (Moments).
     */
    static final int TIMELINE_SUPPORTED_SDK_INT = 0x21020001;

    private static final WechatClient INSTANCE = new WechatClient();

    /**
     * Longest side, in pixels, of the thumbnail sent with a shared image.
     */
    private static final int THUMB_SIZE = 150;

    private IWXAPI api;

    private WechatClient() {
    }

    public static WechatClient getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and registers the API once; later calls keep it.
     */
    public void init(Context context) {
        if (api == null) {
            // The application context is passed so the API does not keep a reference to an
            // Activity. The third argument asks the SDK to check the app signature.
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
            api.registerApp(APP_ID);
        }
    }

    public IWXAPI getApi() {
        return api;
    }

    public boolean isTimelineSupported() {
        // Returns false before init, and also when the installed client reports a lower API level.
        return api != null && api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * Asks WeChat for an auth code; the answer comes back to WXEntryActivity.
     */
    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "meiya_login";
        send(req, 1);
    }

    public void shareWebToSession(String url, String title, String description, String imgUrl) {
        shareWeb(url, title, description, imgUrl, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareWebToTimeline(String url, String title, String imgUrl) {
        shareWeb(url, title, null, imgUrl, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareImageToSession(String imgPath) {
        shareImage(imgPath, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareImageToTimeline(String imgPath) {
        shareImage(imgPath, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareWeb(String url, String title, String description, String imgUrl, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        // imgUrl is read as a local file path, not downloaded. A remote URL or a missing file
        // gives a null thumbnail.
        msg.setThumbImage(toThumb(loadLocalBitmap(imgUrl)));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix and the time in milliseconds keep transaction ids distinct unless two shares
        // of the same kind start in the same millisecond.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        send(req, 0);
    }

    private void shareImage(String imgPath, int scene) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imgPath);
        WXMediaMessage msg = new WXMediaMessage(imageObject);
        msg.setThumbImage(toThumb(loadLocalBitmap(imgPath)));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        send(req, 0);
    }

    /**
     * A request WeChat does not take (no client, or not registered) ends as cancelled: status 23
     * for a sign-in, 28 for a share.
     */
    private void send(com.tencent.mm.sdk.modelbase.BaseReq req, int kind) {
        boolean sent = api != null && api.sendReq(req);
        if (!sent) {
            ShareManager.getInstance().sendEmptyMessage(1, kind == 1 ? 23 : 28);
        }
    }

    private static Bitmap toThumb(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        // scale is capped at 1, so small images are never enlarged. For example, 600x300 gives
        // scale 0.25 and a 150x75 thumbnail, while 100x80 stays 100x80.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight()));
        // Math.max keeps each side at least 1 pixel for very thin images. For example, 3000x5
        // scales to 150x1 rather than 150x0.
        int w = Math.max(1, Math.round(bmp.getWidth() * scale));
        int h = Math.max(1, Math.round(bmp.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, w, h, true);
        // createScaledBitmap can return the source itself when the size is unchanged. Recycling
        // only a distinct source keeps the returned thumbnail from being recycled.
        if (thumb != bmp) {
            bmp.recycle();
        }
        return thumb;
    }

    private static Bitmap loadLocalBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
