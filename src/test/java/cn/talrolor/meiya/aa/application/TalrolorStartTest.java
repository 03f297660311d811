package cn.talrolor.meiya.aa.application;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.talrolor.meiya.main.v.WelcomeActivity;

import com.evvarel.meiya.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Start: the talrolor Application starts the program, and its launcher shows the welcome screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = APP.class)
public class TalrolorStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theStartShowsTheWelcomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof APP);
        assertTrue(APP.getInstance() == RuntimeEnvironment.getApplication());

        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();

        View logo = activity.findViewById(R.id.iv_logo);
        assertNotNull(logo);
        assertTrue(logo.isShown());
    }
}
