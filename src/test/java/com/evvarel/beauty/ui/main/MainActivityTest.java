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
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The "me" tab of a signed-out user asks to sign in and leaves the shown tab as it was; a signed-in
 * user's follow list shows the users followed. The seed's home video banner shows in its video's shape.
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
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((RadioButton) main.findViewById(R.id.tbMe)).setChecked(true);
        // the count opens the list once the tab has the user's counts; other screens the start opens are passed by
        final Intent[] list = new Intent[1];
        UiWaits.until(() -> {
            Person.tap(main.findViewById(R.id.tv_me_followCount));
            for (Intent next; list[0] == null && (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                assertTrue("opened " + next, !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
                list[0] = MeSingleActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return list[0] != null;
        });
        final MeSingleActivity follows = Robolectric.buildActivity(MeSingleActivity.class, list[0]).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(follows, name));
    }

    // The seed's home video banner shows at the start; its height comes from the screen's width (Dimens, set
    // up at the program's start) in its video's shape.
    @Test
    public void homeVideoBannerKeepsItsVideosShape() throws Exception {
        JsonObject banner = ApiServer.store().first("custom_banners", "position", 10003);
        final String title = banner.get("title").getAsString();
        JsonObject video = banner.getAsJsonArray("videos").get(0).getAsJsonObject();

        AppStart.sdks();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(main, title));
        final View cover = main.findViewById(R.id.iv_home_bannerCover);
        UiWaits.until(() -> !cover.isLayoutRequested());
        assertTrue(cover.getWidth() > 0);
        assertEquals(cover.getWidth() * video.get("height").getAsInt() / video.get("width").getAsInt(), cover.getHeight());
    }
}
