package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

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
}
