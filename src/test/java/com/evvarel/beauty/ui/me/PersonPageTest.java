package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;

import android.content.Intent;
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

import apiserver.ApiServer;

/**
 * Another user's page shows that user from the server, and following them is stored there.
 */
@RunWith(RobolectricTestRunner.class)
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
        PersonPageActivity page = Robolectric.buildActivity(PersonPageActivity.class, intent).setup().get();
        final TextView shown = (TextView) page.findViewById(R.id.tv_me_UserName);
        Waits.until(() -> name.contentEquals(shown.getText()));

        final int following = ApiServer.store().where("follows", "fan_id", me).size();
        tap(page.findViewById(R.id.follow_me));
        Waits.until(() -> ApiServer.store().where("follows", "fan_id", me).size() == following + 1);
    }
}
