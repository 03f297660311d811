/*
 * Drives the password-reset screen in Robolectric against an in-process API server that is started
 * once for the class and stopped after it. Each check reads that server's store to see what the
 * screen caused. A tap starts a request whose reply is handled on the main looper, so every step
 * waits through waitFor, which idles that looper until a condition holds. The store outlives a
 * single test, so the second test counts sent codes against a value it reads before sending.
 */
package cn.talrolor.meiya.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;

import com.evvarel.meiya.SampleApplication;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Forget password job: a registered phone gets a code and sets a new password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MeiyaForgetPasswordActivityTest {

    /**
     * Starts and configures the API server once, before any test in the class runs; the screens'
     * requests go to it, and the tests read its store directly.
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
     * Polls done, idling the main looper and sleeping 10 ms between polls, for at most 500 rounds
     * (about 5 seconds plus idling time). It returns quietly on timeout, so the assertion after
     * each call is what fails. The last idle runs callbacks still queued once the condition holds.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the view with this id; an id missing from the layout gives null, and a view of another
     * type throws ClassCastException.
     */
    static TitledInputItemView input(Activity a, int id) {
        return (TitledInputItemView) a.findViewById(id);
    }

    /**
     * Counts the verify_sms rows for the phone, one for each code the server sent to it.
     */
    static int sent(String phone) {
        return ApiServer.store().where("verify_sms", "phone", phone).size();
    }

    /**
     * True only when the latest dialog is still showing and a TextView in its window has exactly
     * this text; false when no dialog was ever shown.
     */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), text);
    }

    static boolean contains(View v, String text) {
        return find(v, text) != null;
    }

    /**
     * Searches the tree depth-first for the first TextView whose text equals text exactly, using
     * contentEquals so styled text also matches; returns null when none does.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void aRegisteredPhoneSetsANewPassword() throws Exception {
        final String phone = "13800000001";
        final MeiyaForgetPasswordActivity a = Robolectric.buildActivity(MeiyaForgetPasswordActivity.class).setup().get();
        input(a, R.id.phone_input).getContent().setText(phone);
        input(a, R.id.code_input).getButton().performClick();
        // Waiting for the stored code and for the disabled button (the countdown) makes sure the
        // screen has handled the reply before the code is read.
        waitFor(() -> sent(phone) == 1 && !input(a, R.id.code_input).getButton().isEnabled());
        List<com.google.gson.JsonObject> codes = ApiServer.store().where("verify_sms", "phone", phone);
        assertEquals(1, codes.size());

        // Types in the code the server stored, as a user would copy it from the SMS.
        input(a, R.id.code_input).getContent().setText(codes.get(0).get("code").getAsString());
        input(a, R.id.password_input).getContent().setText("newpass1");
        a.findViewById(R.id.submit_button).performClick();
        waitFor(() -> dialogShows("密重置成功"));

        assertTrue(dialogShows("密重置成功"));
        // The token row for service 0 and this phone keeps the password as access_token
        // (registration stores abc123 there), so a value other than the old 123456 shows that the
        // reset reached the server.
        assertNotEquals("123456", ApiServer.store().first("tokens", "service_id", 0, "open_id", phone).get("access_token").getAsString());

        // the dialog leads to sign-in with the phone filled in, where the new password works
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往登录").performClick();
        // The intent started by the dialog's button builds the login screen, which carries the
        // phone number.
        final MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(phone, login.phoneInput.getInputted());
        // Clears any session so that isLoggedIn below reflects only this sign-in.
        AccountManager.getDefaultInstance().updateToken(null);
        login.passwordInput.getContent().setText("newpass1");
        login.loginButton.performClick();
        waitFor(() -> login.isFinishing());
        // The latest toast becomes the failure message, so a refused login shows why it failed.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AccountManager.getDefaultInstance().isLoggedIn());
    }

    /** An unknown phone is offered registration; after three codes a fourth is asked about before it is sent. */
    @Test
    public void unknownPhonesAndRepeatedCodesAreHandledBeforeSending() throws Exception {
        final MeiyaForgetPasswordActivity unknown = Robolectric.buildActivity(MeiyaForgetPasswordActivity.class).setup().get();
        input(unknown, R.id.phone_input).getContent().setText("13900000088");
        input(unknown, R.id.code_input).getButton().performClick();
        waitFor(() -> dialogShows("该号码未注册"));
        assertTrue(dialogShows("该号码未注册"));
        // No verify_sms row means the unknown phone got the dialog and no code.
        assertEquals(0, sent("13900000088"));

        final String phone = "13800000001";
        // Codes sent to this phone earlier stay in the store, so the later checks compare against
        // this starting count.
        final int before = sent(phone);
        final MeiyaForgetPasswordActivity a = Robolectric.buildActivity(MeiyaForgetPasswordActivity.class).setup().get();
        input(a, R.id.phone_input).getContent().setText(phone);
        for (int i = 1; i <= 3; i++) {
            final int n = i;
            input(a, R.id.code_input).getButton().performClick();
            // Waits for both the server's row count and the screen's own sendCount to reach n; for
            // example, with before = 1, the third round waits for 4 rows and sendCount 3.
            waitFor(() -> sent(phone) == before + n && a.sendCount == n);
            // Moves the clock past the 60-second countdown so the button is enabled again for the
            // next round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(input(a, R.id.code_input).getButton().isEnabled());
        }
        input(a, R.id.code_input).getButton().performClick();
        waitFor(() -> dialogShows("还没有收到验证码？"));

        assertTrue(dialogShows("还没有收到验证码？"));
        // The count staying at before + 3 shows that the fourth tap only asked and sent nothing.
        assertEquals(before + 3, sent(phone));
    }
}
