/*
 * Signs in through the login screen against the class-wide API server. A valid phone and password
 * end in a stored session for user 3 and a finished screen. A malformed phone is stopped by a
 * toast before any request is made. Each test clears the token first, because AccountManager's
 * default instance is shared between tests.
 */
package cn.talrolor.meiya.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talrolor.meiya.aa.application.AccountManager;

import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Account job: sign in on the talrolor login screen against the API replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MeiyaLoginActivityTest {

    /**
     * The server is shared by both tests and lives from the first test until after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round until done holds, for up to 500 rounds; on
     * timeout it returns without failing, and the assertions that follow report the problem.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithPhoneAndPasswordKeepsTheSessionAndCloses() throws Exception {
        AccountManager.getDefaultInstance().updateToken(null);
        final MeiyaLoginActivity activity = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        activity.phoneInput.getContent().setText("13800000001");
        activity.passwordInput.getContent().setText("123456");
        // The button is enabled once both inputs hold text.
        assertTrue(activity.loginButton.isEnabled());

        activity.loginButton.performClick();
        // The screen finishes only after the login reply has been handled on the main looper.
        waitFor(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
        // Phone 13800000001 belongs to user 3 on the server.
        assertEquals(3, AccountManager.getDefaultInstance().getUserId());
    }

    @Test
    public void aPhoneNumberOfTheWrongFormIsRefusedBeforeAnyRequest() throws Exception {
        AccountManager.getDefaultInstance().updateToken(null);
        MeiyaLoginActivity activity = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        // Seven digits, too short to be a phone number.
        activity.phoneInput.getContent().setText("1380000");
        activity.passwordInput.getContent().setText("123456");

        activity.loginButton.performClick();
        // A single idle is enough, because the refusal happens on the click itself with no reply
        // to wait for.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("要输入正确手机号哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(AccountManager.getDefaultInstance().isLoggedIn());
    }
}
