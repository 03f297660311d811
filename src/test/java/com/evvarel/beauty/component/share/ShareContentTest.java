/*
 * Builds a GoodShareContent from one seeded good and passes it through ShareHelper's WeChat and
 * QZone paths. The WeChat request is read from the static WXAPIFactory.SENT list, and the QZone
 * share is read from the next started activity's extras. The setup registers a package named
 * com.tencent.mm, and the good has padded text, a named author and one image served by the API
 * server.
 */
package com.evvarel.beauty.component.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.component.share.newshare.ShareHelper;
import com.evvarel.beauty.component.share.newshare.content.GoodShareContent;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.User;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * A share content builder hands its title, text, link and image to the share stand-ins: the
 * WeChat request carries the good's title, text and page link, and the QZone share its text,
 * link and first image.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private Application app;
    private GoodShareContent content;

    @Before
    public void start() throws Exception {
        app = TestApp.fresh();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // This makes a package-manager lookup of com.tencent.mm succeed before the WeChat share is
        // tried.
        shadowOf(app.getPackageManager()).installPackage(wechat);

        Good good = new Good();
        good.id = 7;
        // The surrounding spaces are deliberate: both expected texts below are the trimmed form.
        good.content = "  今天试了新的眼影，颜色很温柔  ";
        good.user = new User();
        good.user.userName = "小美";
        Image image = new Image();
        // The image URL points at a file the server really serves, so the share carries a
        // fetchable address.
        image.url = ApiServer.baseUrl() + "/files/seed/start.png";
        good.images = new ArrayList<>();
        good.images.add(image);
        content = new GoodShareContent(good);
    }

    @Test
    public void wechatGetsTitleTextAndLink() {
        // SENT is static and can still hold requests from earlier tests, so the index taken before
        // sharing picks out this test's request.
        int sent = WXAPIFactory.SENT.size();
        new ShareHelper(app).shareWechatWebpage(content);

        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sent);
        // The title is the author name followed by " 的变美日记".
        assertEquals("小美 的变美日记", req.message.title);
        assertEquals("今天试了新的眼影，颜色很温柔", req.message.description);
        // The link is the base URL plus /site/goods/ and the good's id 7.
        assertEquals(ApiServer.baseUrl() + "/site/goods/7", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }

    @Test
    public void qzoneGetsTextLinkAndImage() {
        new ShareHelper(app).shareToQZone(content);

        Intent share = shadowOf(app).getNextStartedActivity();
        // For QZone, the title and the trimmed text are joined with ": ", and the page link
        // travels as SHARE_TEXT.
        assertEquals("小美 的变美日记: 今天试了新的眼影，颜色很温柔", share.getStringExtra("SHARE_TITLE"));
        assertEquals(ApiServer.baseUrl() + "/site/goods/7", share.getStringExtra("SHARE_TEXT"));
        // Only the first entry of good.images is used as the share image.
        assertEquals(ApiServer.baseUrl() + "/files/seed/start.png", share.getStringExtra("SHARE_IMAGE_URL"));
    }
}
