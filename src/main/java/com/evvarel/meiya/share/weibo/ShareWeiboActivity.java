/*
 * Drives Weibo sign-in and sharing from a short-lived activity whose action comes from the
 * SHAREACTIVITY_TYPE extra: 22 and 23 start SSO sign-in, 27 shares text with an image path, 28
 * shares text with image bytes, and anything else closes it. The launch helpers build those
 * intents, and onCreate sets up the SSO handler and share API before dispatching. Results return
 * either through onActivityResult into the sign-in listener or through handleWeiboResponse into
 * onResponse. Outcomes are posted to ShareManager with 0 as the first argument, and the overridden
 * finish lets the many close calls take effect only once.
 */
package com.evvarel.meiya.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.result.IntResult;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.core.util.ImageUtils;
import com.evvarel.meiya.share.core.util.ShareLog;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.share.weibo.api.WeiboTokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;

public class ShareWeiboActivity extends Activity implements IWeiboHandler.Response {

    /**
     * 当前时间点唤起的sdk的动作
     */
    private int shareType = 0;

    public static void launchAuth(Context context) {
        Intent intent = new Intent(context, ShareWeiboActivity.class);
        intent.putExtra("SHAREACTIVITY_TYPE", 22);
        // NEW_TASK lets these helpers start the activity from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchAuthAlternate(Context context) {
        Intent intent = new Intent(context, ShareWeiboActivity.class);
        // Type 23 takes the same sign-in path as 22; only the value reported on success differs.
        intent.putExtra("SHAREACTIVITY_TYPE", 23);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchShare(Context context, String text, String imagePath) {
        Intent intent = new Intent(context, ShareWeiboActivity.class);
        // An imagePath containing without_share_image shares text only, and a missing or empty
        // path falls back to the default bitmap; see shareFromIntent.
        intent.putExtra("SHAREACTIVITY_TYPE", 27);
        intent.putExtra("SHARE_TEXT", text);
        intent.putExtra("SHARE_IMAGE_PATH", imagePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * SSO 授权处理.
     */
    private SsoHandler ssoHandler;

    /**
     * 微博认证信息，授权管理类.
     */
    private AuthInfo authInfo;

    /**
     * 授权成功后得到的 access token.
     */
    private Oauth2AccessToken authToken;

    /**
     * 发送微博分享消息.
     */
    private WeiboShareHelper shareHelper;

    /**
     * 微博分享API.
     */
    private IWeiboShareAPI shareApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and share API must exist before handleIntent, since dispatching uses both.
        initShareApi(savedInstanceState);
        // On re-creation a share's response comes back through handleWeiboResponse, so it is not
        // sent again; a sign-in (types 22 and 23) is, as only authorize gives the new SsoHandler
        // the listener that its pending result needs.
        if (savedInstanceState == null || getIntent().getIntExtra("SHAREACTIVITY_TYPE", 0) < 27) {
            handleIntent();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch closes the activity; the finish override keeps a later listener or response
        // call from closing it twice.
        ShareLog.log("onTouchEvent()");
        finish();
        return true;
    }

    private void initShareApi(Bundle savedInstanceState) {
        shareHelper = new WeiboShareHelper();

        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://api.sample-share.example/v1/posts/1",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);

        // 创建微博分享接口实例
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // 注册第三方应用到微博客户端中
        shareApi.registerApp();

        if (savedInstanceState != null) {
            // 处理微博客户端返回的数据
            shareApi.handleWeiboResponse(this.getIntent(), this);
        }
    }


    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // setIntent is not called, so getIntent keeps returning the launch intent with its type
        // and share extras.
        super.onNewIntent(intent);
        // 从微博客户端唤起本Activity，将接收到的intent传递给微博分享SDK的接口实例
        shareApi.handleWeiboResponse(intent, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareLog.log("onActivityResult()");
        // SSO 授权回调
        if (ssoHandler != null) {
            // authorizeCallBack passes the sign-in result on to the listener given to authorize in
            // startSsoAuth.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博分享回调
     *
     */
    @Override
    public void onResponse(BaseResponse response) {
        // Codes other than 0, 1 and 2 post nothing, but the activity still closes below.
        switch (response.errCode) {
            case 0: // 成功
                // Success wraps the raw SDK response; failure copies its errMsg and errCode, the
                // code as a string.
                ObjectResult result = new ObjectResult(response);

                ShareManager.getInstance().sendMessage(0, 26, result);
                break;
            case 1: // 取消
                ShareManager.getInstance().sendEmptyMessage(0, 28);
                break;
            case 2: // 失败
                WeiboErrorResponse error = new WeiboErrorResponse();
                error.error = response.errMsg;
                error.errorCode = response.errCode + "";
                ShareManager.getInstance().sendMessage(0, 27, error);
                break;
        }

        // 关闭当前Activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        ShareLog.log("onDestroy()");
        shareType = 0;
        super.onDestroy();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // shareType, where 0 means no action, is kept for the sign-in listener, which reports
            // it in an IntResult so callers can tell 22 from 23; onDestroy sets it back to 0.
            shareType = intent.getIntExtra("SHAREACTIVITY_TYPE", 0);
        }

        // Type 0 comes from a missing extra or a null intent and closes the activity at once.
        if (shareType == 0) {
            finish();
        } else {
            dispatchShareType();
        }
    }

    /**
     * 根据当前类型, 分发SDK.
     */
    private void dispatchShareType() {
        // Unknown nonzero types such as 24 fall to default and close the activity.
        switch (shareType) {
            case 22:
            case 23:
                startSsoAuth();
                break;
            case 27:
                shareFromIntent();
                break;

            case 28:
                shareWithImageBytes();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // isFinishing is true after the first call, so later calls from the listener, onResponse
        // or a touch do nothing and log nothing.
        if (!isFinishing()) {
            ShareLog.log("finish()");
            super.finish();
        }
    }

    /**
     * 发起 SSO 授权，回调需在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后才会执行。授权成功后保存 token 并通知结果。
     */
    private void startSsoAuth() {
        ssoHandler.authorize(new WeiboAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                ShareLog.logTagged("ShareWeiboActivity-授权--成功", bundle.size() + "");
                // authToken.isSessionValid() decides whether the token is saved and success is posted. When it
                // is false, a failure is posted and the activity still closes.
                authToken = Oauth2AccessToken.parseAccessToken(bundle);
                if (authToken.isSessionValid()) {
                    //save token locally.
                    WeiboTokenStore.saveToken(ShareWeiboActivity.this, authToken);

                    // shareType is 22 or 23 here, matching the launch helper used.
                    ShareManager.getInstance().sendMessage(0, 21, new IntResult(shareType));
                } else {
                    ShareManager.getInstance().sendMessage(0, 22, new WeiboErrorResponse());
                }

                finish();
            }

            @Override
            public void onWeiboException(WeiboException e) {
                ShareLog.logTagged("ShareWeiboActivity-授权--失败", e.getMessage() + "");
                // The exception message is handed to WeiboErrorResponse.parse, and the result is
                // posted as message 22, the same code as an invalid session above.
                WeiboErrorResponse error = WeiboErrorResponse.parse(e.getMessage());

                ShareManager.getInstance().sendMessage(0, 22, error);
                finish();
            }

            @Override
            public void onCancel() {
                ShareLog.logTagged("ShareWeiboActivity-授权--取消", "");
                ShareManager.getInstance().sendEmptyMessage(0, 23);

                finish();
            }
        });
    }

    /**
     * 分享传递的数据，从Intent中读取.
     *
     */
    private void shareFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String text = intent.getStringExtra("SHARE_TEXT");
            String imagePath = intent.getStringExtra("SHARE_IMAGE_PATH");

            // The checks run in order. A path containing without_share_image goes text only
            // without touching the disk. Then a null, empty or nonexistent path uses the default
            // bitmap, and only an existing file is shared by path. For example, a path to a
            // deleted file lands on the default bitmap.
            if (imagePath != null && imagePath.contains("without_share_image")) {
                shareTextOnly(text);
            } else if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
                shareTextWithBitmap(text, ShareManager.getInstance().getDefaultBitmap());
            } else {
                shareTextWithImagePath(text, imagePath);
            }
        } else {
            // With no intent there is no text, so an empty string is shared with the default
            // bitmap.
            shareTextWithBitmap("", ShareManager.getInstance().getDefaultBitmap());
        }
    }

    /**
     * 根据byte[]流分享.
     */
    private void shareWithImageBytes() {
        Intent intent = getIntent();
        if (intent != null) {
            String text = intent.getStringExtra("SHARE_TEXT");
            byte[] imageBytes = intent.getByteArrayExtra("SHARE_IMAGE_BYTE");
            // Null or zero-length bytes, and bytes that ImageUtils.toBitmap turns into null, all
            // fall back to the default bitmap.
            if (imageBytes == null || imageBytes.length == 0) {
                shareTextWithBitmap(text, ShareManager.getInstance().getDefaultBitmap());
            } else {
                Bitmap bitmap = ImageUtils.toBitmap(imageBytes);
                if (bitmap == null) {
                    shareTextWithBitmap(text, ShareManager.getInstance().getDefaultBitmap());
                } else {
                    shareTextWithBitmap(text, bitmap);
                }
            }
        } else {
            shareTextWithBitmap("", ShareManager.getInstance().getDefaultBitmap());
        }
    }

    private WeiboMultiMessage createTextMessage(String text) {
        // Every share path starts from this message, so the text object is always set, even when
        // the text is null or empty.
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = text;

        weiboMessage.textObject = textObject;
        return weiboMessage;
    }

    private void shareTextWithImagePath(String text, String imagePath) {
        WeiboMultiMessage weiboMessage = createTextMessage(text);

        ImageObject imageObject = new ImageObject();
        // A marker path leaves the image off the message, so it goes as text only.
        if (!imagePath.contains("without_share_image")) {
            imageObject.imagePath = imagePath;
            weiboMessage.imageObject = imageObject;
        }

        sendWeiboMessage(weiboMessage);
    }

    private void shareTextOnly(String text) {
        WeiboMultiMessage weiboMessage = createTextMessage(text);
        sendWeiboMessage(weiboMessage);
    }

    private void shareTextWithBitmap(String text, Bitmap bitmap) {
        WeiboMultiMessage weiboMessage = createTextMessage(text);

        ImageObject imageObject = new ImageObject();
        // The bitmap is set on the image object here; shareWithImageBytes and both fallback paths
        // in shareFromIntent come through this method.
        imageObject.setImageObject(bitmap);
        weiboMessage.imageObject = imageObject;

        sendWeiboMessage(weiboMessage);
    }

    private void sendWeiboMessage(WeiboMultiMessage message) {
        // The Weibo client's reply returns by intent, and handleWeiboResponse, in onNewIntent or
        // in initShareApi after re-creation, passes it to onResponse.
        shareHelper.share(this, shareApi, message);
    }
}
