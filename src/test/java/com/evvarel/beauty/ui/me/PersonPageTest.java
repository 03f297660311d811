package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
        final long me = Long.parseLong(token.userId);
        final String name = ApiServer.store().first("users", "id", 1).get("username").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonPageActivity.class);
        intent.putExtra(PersonPageActivity.EXTRA_USERID, 1L);
        PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().visible().get();
        final TextView shown = (TextView) page.findViewById(R.id.tv_me_UserName);
        Waits.until(() -> name.contentEquals(shown.getText()));
        // the user's feeds show in rows the page has for them, none left with its layout's filler
        Waits.until(() -> Person.sees(page.getWindow().getDecorView(), "本周口红推荐"));
        assertFalse(Person.sees(page.getWindow().getDecorView(), "Feature title"));
        View decor = page.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));

        final int following = ApiServer.store().where("follows", "fan_id", me).size();
        tap(page.findViewById(R.id.follow_me));
        Waits.until(() -> ApiServer.store().where("follows", "fan_id", me).size() == following + 1);
    }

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
        assertTrue(Person.sees(answers, "回答") && Person.sees(answers, "1"));
        assertTrue(Person.sees(page.findViewById(R.id.tv_question_follow), "关注"));
    }

    // The question and the good were posted the same day: the day shows once, over the first of them.
    @Test
    public void aDaysDateShowsOnceOverItsRows() throws Exception {
        PersonPageActivity page = seedUsersPage();
        assertTrue(page.findViewById(R.id.tv_question_day).isShown());
        assertFalse(page.findViewById(R.id.tv_good_day).isShown());
    }

    // The last row tells when the user joined.
    @Test
    public void theJoinRowSaysTheUserJoined() throws Exception {
        PersonPageActivity page = seedUsersPage();
        assertTrue(Person.sees((View) page.findViewById(R.id.ll_join_date).getParent(), "加入了美呀"));
    }
}
