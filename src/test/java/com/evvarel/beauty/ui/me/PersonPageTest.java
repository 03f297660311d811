/*
 * Opens other users' pages with native graphics, so views are really measured and drawn, and polls
 * until server data shows. One test checks the name, draws the whole window, and follows the user.
 * Three tests share seedUsersPage, which opens user 3's page once a known feed is visible. The
 * last test edits the store first, then scrolls both tabs of user 2 with checkRows. That helper
 * collects row kinds into one shared set and asserts that absent covers and counts stay hidden.
 */
package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

import apiserver.ApiServer;

/**
 * Another user's page shows that user from the server, drawn by native graphics as the start draws
 * it, and following them is stored there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonPageTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void showsTheUserAndFollowsThem() throws Exception {
        Token token = Person.signedIn();
        // The token holds the user id as a string. It is parsed so that it matches the numeric
        // fan_id in the store.
        final long me = Long.parseLong(token.userId);
        // The expected name comes from the store's user 1, so the assertion follows the seed.
        final String name = ApiServer.store().first("users", "id", 1).get("username").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        intent.putExtra(PersonPageActivity.EXTRA_USERID, 1L);
        PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().visible().get();
        final TextView shown = (TextView) page.findViewById(R.id.tv_me_UserName);
        // contentEquals compares the string with whatever CharSequence the view currently holds.
        Waits.until(() -> name.contentEquals(shown.getText()));
        // the user's feeds show in rows the page has for them, none left with its layout's filler
        Waits.until(() -> Person.sees(page.getWindow().getDecorView(), "本周口红推荐"));
        // This text could only appear if a row kept its layout's filler.
        assertFalse(Person.sees(page.getWindow().getDecorView(), "Feature title"));
        View decor = page.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of the same size, which runs every view's draw
        // code with native graphics. visible() has laid the window out; this matters because
        // createBitmap rejects a width or height of zero.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        // Counts my follows before the tap, so the check holds however many the seed already has.
        final int following = ApiServer.store().where("follows", "fan_id", me).size();
        tap(page.findViewById(R.id.follow_me));
        // Exactly one new follow row must appear for me.
        Waits.until(() -> ApiServer.store().where("follows", "fan_id", me).size() == following + 1);
    }

    /**
     * Signs in, opens user 3's page, and returns only after a known feed text is visible. Callers
     * therefore inspect a loaded page.
     */
    private static PersonPageActivity seedUsersPage() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        intent.putExtra(PersonPageActivity.EXTRA_USERID, 3L);
        final PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().visible().get();
        Waits.until(() -> Person.sees(page.getWindow().getDecorView(), "新买的粉底，很服帖"));
        return page;
    }

    // The question row tells what its counts are: answers and follows.
    @Test
    public void aQuestionsCountsShowWithTheirWords() throws Exception {
        PersonPageActivity page = seedUsersPage();
        LeftAndRightTextView answers = (LeftAndRightTextView) page.findViewById(R.id.tv_question_reponse);
        // The answers view must show both the word and the count 1.
        assertTrue(Person.sees(answers, "回答") && Person.sees(answers, "1"));
        assertTrue(Person.sees(page.findViewById(R.id.tv_question_follow), "关注"));
    }

    // The question and the good were posted the same day: the day shows once, over the first of them.
    @Test
    public void aDaysDateShowsOnceOverItsRows() throws Exception {
        PersonPageActivity page = seedUsersPage();
        // isShown needs the view and all its ancestors to be visible, so the day shows above the
        // question row.
        assertTrue(page.findViewById(R.id.tv_question_day).isShown());
        // The good's own day is hidden because it repeats the question's day.
        assertFalse(page.findViewById(R.id.tv_good_day).isShown());
    }

    // The last row tells when the user joined.
    @Test
    public void theJoinRowSaysTheUserJoined() throws Exception {
        PersonPageActivity page = seedUsersPage();
        // Searches the parent of the join-date layout, so the text may sit beside it rather than
        // inside it.
        assertTrue(Person.sees((View) page.findViewById(R.id.ll_join_date).getParent(), "加入了美呀"));
    }

    // Rows show only what they have: the user's tutorials without a picture have no cover, nor has a link she
    // favourited (a kind with no row of its own), and her answer's row has no question counts.
    @Test
    public void rowsShowNoCoverOrCountsTheyLack() throws Exception {
        Person.signedIn();
        for (long tutorial = 1; tutorial <= 2; tutorial++) {
            // Strips the images from the first video of tutorials 1 and 2, so those tutorial rows
            // have no picture to show.
            ApiServer.store().get("tutorials", tutorial).getAsJsonArray("videos").get(0).getAsJsonObject().remove("images");
        }
        JsonObject favorite = new JsonObject();
        favorite.addProperty("user_id", 2);
        favorite.addProperty("favoriteable_type", "Link");
        favorite.addProperty("favoriteable_id", 1);
        JsonObject feed = new JsonObject();
        feed.addProperty("user_id", 2);
        feed.addProperty("feedable_type", "Favorite");
        // insert returns the stored object with its new id, so the feed points at the favorite
        // just created.
        feed.addProperty("feedable_id", ApiServer.store().insert("favorites", favorite).get("id").getAsLong());
        feed.addProperty("contextable_type", "Link");
        feed.addProperty("contextable_id", 1);
        ApiServer.store().insert("feeds", feed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        intent.putExtra(PersonPageActivity.EXTRA_USERID, 2L);
        PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().visible().get();
        final ViewGroup tabs = (ViewGroup) page.findViewById(R.id.id_view_pager_person);
        // Waits until the pager holds both pages and the first page has loaded the answer row.
        Waits.until(() -> tabs.getChildCount() == 2 && Person.sees(tabs.getChildAt(0), "发表了回答"));
        // The set is shared by both tabs. The final check expects all four row kinds that
        // checkRows looks for.
        Set<Integer> rowsSeen = new HashSet<>();
        checkRows((RecyclerView) tabs.getChildAt(0).findViewById(R.id.myRecyclerView), rowsSeen);
        // Taps the second tab, the favorites list.
        tap(((ViewGroup) page.findViewById(R.id.id_tab_layout_person)).getChildAt(1));
        final RecyclerView favorites = (RecyclerView) tabs.getChildAt(1).findViewById(R.id.myRecyclerView);
        // Waits until the favorites list has loaded, shown by its first row containing
        // fl_favorite.
        Waits.until(() -> favorites.getChildAt(0).findViewById(R.id.fl_favorite) != null);
        checkRows(favorites, rowsSeen);
        // The set is passed as the message, so a failure names the kinds that were found.
        assertTrue(rowsSeen.toString(), rowsSeen.size() == 4);
    }

    /** Scrolls through the list, as a person does, checking each row shown. */
    private static void checkRows(RecyclerView list, Set<Integer> rowsSeen) {
        // offset starts at -1, so the first pass always runs. Each pass scrolls 100 px, and the
        // loop stops once a pass leaves the offset unchanged. For example, offsets 0, 100 and 150
        // stop after the pass at 150, because scrolling from 150 leaves it at 150.
        for (int offset = -1; offset != list.computeVerticalScrollOffset(); list.scrollBy(0, 100)) {
            offset = list.computeVerticalScrollOffset();
            // Only the rows currently attached to the list are checked, which is why the loop
            // scrolls.
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Records which of the four row kinds this row contains.
                for (int kind : new int[]{R.id.fl_tutorial, R.id.ll_dynamic_date, R.id.fl_favorite, R.id.tv_question_answer_title}) {
                    if (row.findViewById(kind) != null) rowsSeen.add(kind);
                }
                for (int id : new int[]{R.id.iv_tutorial, R.id.iv_dynamic_tutorial_like, R.id.tv_response_count,
                        R.id.tv_dynamic_like, R.id.iv_favorite_tutorial}) {
                    // A cover, like or count view that a row has must not be shown; a row without
                    // that view passes.
                    assertFalse(row.findViewById(id) != null && row.findViewById(id).isShown());
                }
                if (row.findViewById(R.id.tv_question_answer_title) != null) {
                    // A row holding an answer must keep its question response count hidden.
                    assertFalse(row.findViewById(R.id.tv_question_reponse).isShown());
                }
            }
        }
    }
}
