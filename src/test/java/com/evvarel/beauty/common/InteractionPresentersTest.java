/*
 * Tests of FavoritePresenter, LikePresenter and FollowPresenter against the API replacement, each
 * bound to a real widget. Each test builds the widget, binds a presenter to a good or a user,
 * checks the store starts with no matching row, taps, then polls until both the store's row count
 * and the widget's state have changed. Every test starts from freshly dropped singletons and a new
 * sign-in of the seed user; the server and its store live for the whole class. The last test
 * checks only visibility, with no taps.
 */
package com.evvarel.beauty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.evvarel.beauty.SignIn;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.meiya.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The like, favorite and follow helpers behind the screens' buttons: a tap changes the
 * replacement's store and the button's state; a second tap (after the 2 s tap guard) undoes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionPresentersTest {
    private static final long GOOD = 2; // the seed user has not liked or favorited good 2
    private static final long OTHER_USER = 1; // the seed user does not follow user 1

    /**
     * The server is started once for the class, so rows written by one test are still in the store
     * for the next.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private Context context;

    /**
     * A fresh app and a saved token for the seed user, so the presenters' requests are made as
     * user 3.
     */
    @Before
    public void start() throws Exception {
        TestApp.fresh();
        SignIn.seedUser();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the owner column and the seed user's id in front of the caller's column and value
     * pairs; rows("likes", "user_id", "likeable_type", "Good", "likeable_id", 2) counts likes with
     * user_id 3, likeable_type Good and likeable_id 2.
     */
    private static int rows(String table, String owner, Object... more) {
        Object[] pairs = new Object[more.length + 2];
        pairs[0] = owner;
        pairs[1] = SignIn.SEED_USER;
        System.arraycopy(more, 0, pairs, 2, more.length);
        return ApiServer.store().count(table, pairs);
    }

    @Test
    public void favoriteTapsAddAndRemoveTheFavorite() throws Exception {
        FavoriteButtonView button = new FavoriteButtonView(context);
        new FavoritePresenter(button).setGoodTarget(0, GOOD);

        // The store must start without the favorite, or the first tap would not be an add.
        assertEquals(0, rows("favorites", "user_id", "favoriteable_type", "Good", "favoriteable_id", GOOD));
        button.performClick();
        // Both must hold together: the row in the store and the button shown as selected.
        Waits.until(() -> rows("favorites", "user_id", "favoriteable_type", "Good", "favoriteable_id", GOOD) == 1 && button.isSelected());

        // 2100 ms passes the tap guard with 100 ms to spare; a tap within it would not undo the
        // favorite.
        Thread.sleep(2100);
        button.performClick();
        Waits.until(() -> rows("favorites", "user_id", "favoriteable_type", "Good", "favoriteable_id", GOOD) == 0 && !button.isSelected());
    }

    @Test
    public void likeTapsAddAndRemoveTheLike() throws Exception {
        LikeView button = new LikeView(context);
        new LikePresenter(button).likeGood(0, GOOD);

        assertEquals(0, rows("likes", "user_id", "likeable_type", "Good", "likeable_id", GOOD));
        button.performClick();
        Waits.until(() -> rows("likes", "user_id", "likeable_type", "Good", "likeable_id", GOOD) == 1 && button.isSelected());

        Thread.sleep(2100);
        button.performClick();
        Waits.until(() -> rows("likes", "user_id", "likeable_type", "Good", "likeable_id", GOOD) == 0 && !button.isSelected());
    }

    private static String label(FollowView button) {
        // The follow state is read from the tv_follow label's text, not from a selected flag.
        return ((TextView) button.findViewById(R.id.tv_follow)).getText().toString();
    }

    @Test
    public void followTapFollowsTheUserAndSecondTapUnfollows() throws Exception {
        // another test of the run may have followed user 1 on the shared server: start from no follow
        for (com.google.gson.JsonObject f : ApiServer.store().where("follows", "fan_id", SignIn.SEED_USER,
                "followable_type", "User", "followable_id", OTHER_USER)) {
            // Each matching row is removed by its id, so the count checked below starts at 0.
            ApiServer.store().remove("follows", f.get("id").getAsLong());
        }
        FollowView button = new FollowView(context);
        new FollowPresenter(button).followUser(0, OTHER_USER);

        assertEquals(0, rows("follows", "fan_id", "followable_type", "User", "followable_id", OTHER_USER));
        // The tap goes to the view returned by getClickView, not to the FollowView itself.
        button.getClickView().performClick();
        Waits.until(() -> rows("follows", "fan_id", "followable_type", "User", "followable_id", OTHER_USER) == 1
                && label(button).equals(context.getString(R.string.followed)));

        Thread.sleep(2100);
        button.getClickView().performClick();
        Waits.until(() -> rows("follows", "fan_id", "followable_type", "User", "followable_id", OTHER_USER) == 0
                && label(button).equals(context.getString(R.string.unFollow)));
    }

    @Test
    public void followButtonHidesForOneself() throws Exception {
        FollowView button = new FollowView(context);
        // A second presenter on the same button for another user makes it visible again, so the
        // presenter sets visibility both ways.
        new FollowPresenter(button).followUser(0, SignIn.SEED_USER);
        assertFalse(button.getVisibility() == android.view.View.VISIBLE);
        new FollowPresenter(button).followUser(0, OTHER_USER);
        assertTrue(button.getVisibility() == android.view.View.VISIBLE);
    }
}
