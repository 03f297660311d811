package com.evvarel.beauty.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.me.MeSingleActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The "me" tab of a signed-out user asks to sign in and leaves the shown tab as it was; a signed-in
 * user's follow list shows the users followed. The home video banner keeps its video's shape.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void meTabOfASignedOutUserOpensSignIn() throws Exception {
        AppStart.sdks();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.tbMe)).setChecked(true);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.tbHome)).isChecked());
        assertEquals(0, ((android.support.v4.view.ViewPager) main.findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void meTabFollowListShowsTheFollowedUsers() throws Exception {
        Person.signedIn();
        long followed = ApiServer.store().first("follows", "fan_id", 3).get("followable_id").getAsLong();
        final String name = ApiServer.store().get("users", followed).get("username").getAsString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.tbMe)).setChecked(true);
        Person.tap(main.findViewById(R.id.tv_me_followCount));

        Intent list = shadowOf(main).getNextStartedActivity();
        final MeSingleActivity follows = Robolectric.buildActivity(MeSingleActivity.class, list).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(follows, name));
    }

    // The banner's height comes from the screen's width (Dimens, set up at the program's start).
    @Test
    public void homeVideoBannerKeepsItsVideosShape() throws Exception {
        JsonObject image = new JsonObject();
        image.addProperty("url", "/files/seed/banner1.png");
        JsonObject video = new JsonObject();
        video.addProperty("width", 640);
        video.addProperty("height", 360);
        video.addProperty("url", "/files/seed/banner1.mp4");
        video.add("images", new JsonArray());
        video.getAsJsonArray("images").add(image);
        JsonObject banner = new JsonObject();
        banner.addProperty("title", "新品视频");
        banner.addProperty("position", 10003);
        banner.addProperty("is_recommend", 1);
        banner.add("videos", new JsonArray());
        banner.getAsJsonArray("videos").add(video);
        ApiServer.store().insert("custom_banners", banner);

        AppStart.sdks();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(main, "新品视频"));
        final View cover = main.findViewById(R.id.iv_home_bannerCover);
        UiWaits.until(() -> !cover.isLayoutRequested());
        assertTrue(cover.getWidth() > 0);
        assertEquals(cover.getWidth() * 360 / 640, cover.getHeight());
    }
}
