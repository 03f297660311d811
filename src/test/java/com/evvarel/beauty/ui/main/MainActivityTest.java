package com.evvarel.beauty.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The "me" tab of a signed-out user asks to sign in and leaves the shown tab as it was.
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
}
