/*
 * Signs up and signs in through the app's login and register screens against the API server, and
 * checks the refusals on the way. Before each test the app is started and the saved token cleared,
 * so every test begins signed out. Results are read both from AccountManager and from the server's
 * store, whose verify_sms rows give the sign-up test the code the server sent. The register screen
 * is built from the intent the login screen started, so the phone typed at sign-in travels with
 * it.
 */
package com.evvarel.beauty.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.evvarel.beauty.ui.Person.tap;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.user.register.RegisterActivity;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.ApiServer;

/**
 * Sign up with an SMS code, sign in with phone and password, and the refusals on the way, through
 * the app's own screens against the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void startedAndSignedOut() throws Exception {
        Person.appStarted();
        // The cast picks the Token overload of saveToken; saving null leaves isLoggedIn false at
        // each test's start.
        AccountManager.getInstance().saveToken((Token) null);
    }

    private static LoginActivity login() {
        // setup runs create, start and resume, so the returned screen is ready for taps.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void emptyPhoneIsRefusedWithTheAppsMessage() {
        LoginActivity activity = login();
        // With both fields empty the login button refuses with the app's own phone prompt as a
        // toast, and the user stays signed out.
        tap(activity.findViewById(R.id.btn_login));
        assertEquals(activity.getString(R.string.register_input_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void signsInWithPhoneAndPassword() throws Exception {
        final LoginActivity activity = login();
        ((EditText) activity.findViewById(R.id.edit_login_phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.edit_login_password)).setText("123456");
        tap(activity.findViewById(R.id.btn_login));
        Waits.until(() -> AccountManager.getInstance().isLoggedIn());
        assertEquals("小美", AccountManager.getInstance().getUser().userName);
        // After sign-in succeeds the login screen finishes itself.
        Waits.until(activity::isFinishing);
    }

    @Test
    public void weiboSignInFailsCleanly() {
        LoginActivity activity = login();
        // The sina button finishes the login screen at once, and nobody is signed in afterwards.
        tap(activity.findViewById(R.id.btn_login_sina));
        assertTrue(activity.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void lastWeChatSignInWithoutWeChatKeepsTheLoginOpen() {
        // A saved last login of type 2 makes the login screen offer that way again through the
        // last-login row tapped below.
        AppPrefs.getDefault().setLastLoginType("{\"loginType\":2,\"userName\":\"小美\"}");
        LoginActivity activity = login();
        tap(activity.findViewById(R.id.tv_last_login_type_name));
        // the app asks to install WeChat, and the login stays open for another way
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signsUpWithTheSmsCodeTheServerSent() throws Exception {
        final String phone = "13912345678";
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        // The register link starts the register screen; the test builds it from the intent the
        // login screen started.
        tap(login.findViewById(R.id.tv_login_register));
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // the phone comes over from sign-in; the first tap asks for a code
        tap(activity.findViewById(R.id.btn_register_code));
        // First the server's store must hold a code for this phone, then the screen must show the
        // code input, in that order.
        Waits.until(() -> !ApiServer.store().where("verify_sms", "phone", phone).isEmpty());
        Waits.until(activity::isInputCodeVisible);

        List<JsonObject> sent = ApiServer.store().where("verify_sms", "phone", phone);
        // Several codes may be stored for the phone, so the last matching row is the one typed in.
        String code = sent.get(sent.size() - 1).get("code").getAsString();
        ((TitledInputItemView) activity.findViewById(R.id.input_register_get_code)).getContent().setText(code);
        ((TitledInputItemView) activity.findViewById(R.id.input_register_pwd)).getContent().setText("secret1");
        // The same button, tapped a second time with code and password filled in, submits the
        // sign-up.
        tap(activity.findViewById(R.id.btn_register_code));

        Waits.until(() -> AccountManager.getInstance().isLoggedIn());
        // Sign-up leaves a tokens row with service_id 0 whose open_id is the phone.
        assertEquals(phone, ApiServer.store().first("tokens", "service_id", 0, "open_id", phone).get("open_id").getAsString());
    }
}
