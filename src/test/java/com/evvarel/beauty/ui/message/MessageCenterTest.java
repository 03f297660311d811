/*
 * Tests the notification screens for the user signed in before each test. One checks the message
 * center list, and one checks the comment list of notification 1: it is marked read, and its right
 * side opens the commented good. Another inserts a follow and its notification, then opens the
 * fans screen for it. The last inserts a like and a favorite on good 2, opens the likes tab, and
 * polls its fragments for both rows.
 */
package com.evvarel.beauty.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.message.comment.NotifyCommentActivity;
import com.evvarel.beauty.ui.message.fans.NotifyFansActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The message center of a signed-in user lists its notifications; the comment notifications
 * screen lists the comments of one notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Runs before every test, so each starts with the SDKs set up and a signed-in user.
     */
    @Before
    public void start() throws Exception {
        AppStart.sdks();
        AppStart.signIn();
    }

    @Test
    public void messageCenterListsTheNotifications() throws Exception {
        final Activity activity = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
        // Polls because the notifications arrive from the server after the screen opens.
        UiWaits.until(() -> ScreenTexts.shows(activity, "是正红色"));
    }

    @Test
    public void commentNotificationsListTheirComments() throws Exception {
        // Opens the comment list of notification 1 from the seed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyCommentActivity.class)
                .putExtra(NotifyCommentActivity.EXTRA_NOTIFICATION_ID, 1L);
        final Activity activity = Robolectric.buildActivity(NotifyCommentActivity.class, intent).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "是正红色"));
        // opening the notification's list marks it read on the server
        assertEquals(1, ApiServer.store().get("notifications", 1).get("has_read").getAsInt());
        // the row's right side opens the good the comment is on
        activity.findViewById(R.id.fl_notify_right).performClick();
        // The application's shadow records the activity that the click started, without running
        // it.
        Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.evvarel.beauty.ui.good.detail.GoodDetailActivity.class.getName(), opened.getComponent().getClassName());
        // 0 is the default, so a missing extra fails the check instead of passing.
        assertEquals(1L, opened.getLongExtra(com.evvarel.beauty.ui.good.detail.GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 0));
    }

    @Test
    public void fansNotificationListsTheNewFans() throws Exception {
        // user 2 (Lily) follows the signed-in user 3, and the server tells user 3 so
        JsonObject follow = new JsonObject();
        // User 2 follows user 3, the signed-in user.
        follow.addProperty("fan_id", 2);
        follow.addProperty("followable_type", "User");
        follow.addProperty("followable_id", 3);
        ApiServer.store().insert("follows", follow);
        JsonObject note = new JsonObject();
        note.addProperty("recipient_id", 3);
        note.addProperty("sender_id", 2);
        // notification_type and type are both set to 1, as given with this seed.
        note.addProperty("notification_type", 1);
        note.addProperty("type", 1);
        note.addProperty("notificationable_type", "Follow");
        note.addProperty("has_read", 0);
        // The id returned by insert is passed to the screen, so it opens this notification.
        long id = ApiServer.store().insert("notifications", note).get("id").getAsLong();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyFansActivity.class)
                .putExtra(NotifyFansActivity.EXTRA_NOTIFICATION_ID, id);
        final Activity activity = Robolectric.buildActivity(NotifyFansActivity.class, intent).setup().visible().get();
        // The fan's name must appear once the server answers.
        UiWaits.until(() -> ScreenTexts.shows(activity, "Lily"));
    }

    @Test
    public void likesTabListsWhoLikedTheUsersItems() throws Exception {
        // user 2 (Lily) likes and favourites good 2, which the signed-in user 3 posted
        JsonObject like = new JsonObject();
        // User 2 likes good 2.
        like.addProperty("user_id", 2);
        like.addProperty("likeable_type", "Good");
        like.addProperty("likeable_id", 2);
        like.addProperty("type", 0);
        ApiServer.store().insert("likes", like);
        JsonObject favorite = new JsonObject();
        // User 2 also favourites good 2.
        favorite.addProperty("user_id", 2);
        favorite.addProperty("favoriteable_type", "Good");
        favorite.addProperty("favoriteable_id", 2);
        ApiServer.store().insert("favorites", favorite);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra(MessageActivity.EXTRA_MESSAGE_TAB, MessageActivity.MESSAGE_TAB_LIKE);
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().visible().get();
        // Polls every fragment the manager holds. It passes only when a LikeAndFavoriteFragment
        // shows both the like line and the favorite line, each built from the name and the app's
        // string.
        UiWaits.until(() -> {
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // each row names its own action
                if (fragment instanceof com.evvarel.beauty.ui.message.likeAndFavorite.LikeAndFavoriteFragment
                        && ScreenTexts.contains(ScreenTexts.of(fragment.getView()), "Lily " + activity.getString(R.string.notify_like_good))
                        && ScreenTexts.contains(ScreenTexts.of(fragment.getView()), "Lily " + activity.getString(R.string.notify_favorite_good))) {
                    return true;
                }
            }
            // No matching fragment yet, so the wait keeps polling.
            return false;
        });
    }
}
