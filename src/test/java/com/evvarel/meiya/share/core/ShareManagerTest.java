/*
 * Exercises ShareManager's WeChat and Weibo paths through SDK classes that record the requests
 * they receive in static SENT lists, cleared before each use. The WeChat test shares a link to a
 * chat session and checks the recorded request and that the callback reports a cancel. The Weibo
 * test saves a valid access token and shares a text link. It then creates the ShareWeiboActivity
 * that was started and checks the text of the recorded request.
 */
package com.evvarel.meiya.share.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.share.weibo.ShareWeiboActivity;
import com.evvarel.meiya.share.weibo.api.WeiboTokenStore;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Sharing to WeChat reaches the WeChat stand-in and, with no WeChat client, ends as cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ShareManagerTest {
    @Test
    public void aWechatShareIsSentToWechatAndReportsCancelled() {
        // A one-element array lets the anonymous callback set a flag the test method can read.
        final boolean[] cancelled = new boolean[1];
        // SENT is static and outlives a single test, so it is emptied to make index 0 this test's
        // request.
        WXAPIFactory.SENT.clear();

        ShareManager.getInstance().shareToWechat("Wechat", "http://www.app.example/goods/1", "好物", "推荐", null, new ShareCallback() {
            @Override
            public void onCancel() {
                cancelled[0] = true;
            }

            @Override
            public void onObject(ObjectResult result) {
            }

            @Override
            public void onError(WeiboErrorResponse response) {
            }
        });
        // Idling the main looper runs any work the share posted there before the checks.
        ShadowLooper.idleMainLooper();

        // The first recorded request must be a SendMessageToWX.Req aimed at the session scene,
        // carrying the shared URL in a web-page object.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://www.app.example/goods/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertTrue(cancelled[0]);
    }

    @Test
    public void aWeiboShareOfASignedInUserGoesToTheWeiboStandIn() {
        Application app = RuntimeEnvironment.getApplication();
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("1");
        token.setToken("t");
        token.setExpiresTime(System.currentTimeMillis() + 3600 * 1000L);
        // The token expires one hour ahead, so the share goes straight to ShareWeiboActivity.
        WeiboTokenStore.saveToken(app, token);
        // Cleared so that index 0 below is the request this share produces.
        WeiboShareSDK.SENT.clear();

        // The callback is null and only the shared text is checked afterward.
        ShareManager.getInstance().shareWeiboLink("好物推荐", "without_share_image", null);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareWeiboActivity.class.getName(), launched.getComponent().getClassName());
        // Creating the activity with the launched intent is the step that puts the request into
        // SENT.
        Robolectric.buildActivity(ShareWeiboActivity.class, launched).create();

        SendMultiMessageToWeiboRequest req = (SendMultiMessageToWeiboRequest) WeiboShareSDK.SENT.get(0);
        assertEquals("好物推荐", req.multiMessage.textObject.text);
    }
}
