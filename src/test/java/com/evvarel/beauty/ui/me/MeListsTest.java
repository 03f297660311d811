package com.evvarel.beauty.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.evvarel.beauty.data.model.MyLike;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.me.like.item.ItemLike;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * The lists the "me" screens open in MeSingleActivity: one the system recreates (the device
 * turned) shows the same user's rows again; a liked row shows its date once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private static ActivityController<MeSingleActivity> list(String type, long userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeSingleActivity.class)
                .putExtra(MeSingleActivity.EXTRA_TYPE, type).putExtra(MeSingleActivity.EXTRA_TITLE, type)
                .putExtra(MeSingleActivity.EXTRA_USERID, userId);
        return Robolectric.buildActivity(MeSingleActivity.class, intent).setup().visible();
    }

    // Another user's tutorials, turned with the device, show that user's tutorials again.
    @Test
    public void aTurnedTutorialListKeepsItsUser() throws Exception {
        Person.signedIn();
        // the tutorial list asks for the user's tutorial feeds about a tutorial
        JsonObject feed = ApiServer.store().first("feeds", "feedable_type", "Tutorial", "feedable_id", 1);
        feed.addProperty("contextable_type", "Tutorial");
        feed.addProperty("contextable_id", 1);
        final ActivityController<MeSingleActivity> tutorials = list("Tutorial", 2);
        UiWaits.until(() -> ScreenTexts.shows(tutorials.get(), "五分钟通勤妆"));
        tutorials.recreate();
        UiWaits.until(() -> ScreenTexts.shows(tutorials.get(), "五分钟通勤妆"));
    }

    // The signed-in user's follow list, turned with the device, shows the users they follow, not others'.
    @Test
    public void aTurnedFollowListKeepsItsUser() throws Exception {
        Person.signedIn();
        JsonObject othersFollow = new JsonObject();
        othersFollow.addProperty("fan_id", 2);
        othersFollow.addProperty("followable_type", "User");
        othersFollow.addProperty("followable_id", 1);
        ApiServer.store().insert("follows", othersFollow);
        final ActivityController<MeSingleActivity> follows = list("Follow", 3);
        UiWaits.until(() -> ScreenTexts.shows(follows.get(), "Lily"));
        follows.recreate();
        UiWaits.until(() -> ScreenTexts.shows(follows.get(), "Lily"));
        assertFalse(ScreenTexts.shows(follows.get(), "美妆小助手"));
    }

    // The other lists come back when turned; a user's fans are still that user's, not others'.
    @Test
    public void theOtherTurnedListsKeepTheirUser() throws Exception {
        Person.signedIn();
        for (String type : new String[]{"Like", "Favorite", "Good", "Question"}) {
            list(type, 3).recreate();
        }
        JsonObject othersFan = new JsonObject();
        othersFan.addProperty("fan_id", 1);
        othersFan.addProperty("followable_type", "User");
        othersFan.addProperty("followable_id", 3);
        ApiServer.store().insert("follows", othersFan);
        final ActivityController<MeSingleActivity> fans = list("Fans", 2);
        UiWaits.until(() -> ScreenTexts.shows(fans.get(), "小美"));
        fans.recreate();
        UiWaits.until(() -> ScreenTexts.shows(fans.get(), "小美"));
        assertFalse(ScreenTexts.shows(fans.get(), "美妆小助手"));
    }

    // A liked row from the same day as the row above it shows no date of its own.
    @Test
    public void aLikedRowOfTheSameDayShowsNoDate() throws Exception {
        Person.appStarted();
        List<MyLike> likes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MyLike like = new MyLike();
            like.createdTime = 1500010300;
            like.model = new Tutorial();
            likes.add(like);
        }
        ItemLike row = new ItemLike(likes);
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(row.getLayoutId(), null);
        row.initView(view);
        row.bindData(likes.get(1), 1);
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ll_like_date).getVisibility());
    }
}
