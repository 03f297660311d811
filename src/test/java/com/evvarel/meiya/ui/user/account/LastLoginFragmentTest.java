/*
 * Robolectric tests of the sign-in screen's last-account panel, run against the ApiServer. The
 * first test stores a phone login through AppPreference as JSON and opens LoginActivity. It then
 * checks the panel's texts and the hidden phone form, taps the panel, and waits until the panel is
 * gone and the form shows. The second test opens with nothing stored and expects no panel and a
 * visible form. Each test's screen is held in controller and destroyed after the test.
 */
package com.evvarel.meiya.ui.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.AppPreference;
import com.evvarel.meiya.model.UserLastLogin;
import com.evvarel.baselibrary.utils.JsonUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The sign-in screen first offers the account signed out last; tapping it gives way to the phone form, and with none kept the form shows at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LastLoginFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Set by open in each test and used by close afterward, so every test must call open.
     */
    private ActivityController<LoginActivity> controller;

    private LoginActivity open() {
        // setup runs the screen to resumed.
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        return controller.get();
    }

    @After
    public void close() {
        // the sign-in screen leaves, as it does once signed in
        controller.pause().stop().destroy();
    }

    /**
     * A panel counts only if it has a view and is not being removed, so null means it is gone or
     * never came.
     */
    private static LastLoginFragment panel(LoginActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LastLoginFragment && f.getView() != null && !f.isRemoving()) {
                return (LastLoginFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theLastPhoneAccountIsOfferedAndATapOpensThePhoneForm() throws Exception {
        // what signing out in the settings keeps
        UserLastLogin last = new UserLastLogin();
        last.userName = "小美";
        last.phoneNumber = "13800000001";
        last.loginType = UserLastLogin.LOGIN_PHONE;
        // The login is written as the JSON of UserLastLogin before the screen opens, so it is
        // there when the screen reads it.
        new AppPreference(RuntimeEnvironment.getApplication()).saveLastLogin(JsonUtils.toJson(last).toString());

        final LoginActivity activity = open();
        LastLoginFragment fragment = panel(activity);
        assertEquals("小美", fragment.tvUserName.getText().toString());
        // The type line joins the phone label and the stored number with a colon.
        assertEquals("手机号登录:13800000001", fragment.tvLastTypeName.getText().toString());
        // While the panel shows, the phone form is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutDialogLogin).getVisibility());

        fragment.rlvLogin.performClick();
        // The panel leaves through a fragment transaction, so the test waits for it to go.
        MeiyaTestSupport.await(() -> panel(activity) == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutDialogLogin).getVisibility());
    }

    @Test
    public void withNoAccountKeptThePhoneFormShowsAtOnce() throws Exception {
        final LoginActivity activity = open();
        // With nothing stored the panel is either removed or never added, and the wait ends in
        // both cases.
        MeiyaTestSupport.await(() -> panel(activity) == null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutDialogLogin).getVisibility());
        assertTrue(!activity.isFinishing());
    }
}
