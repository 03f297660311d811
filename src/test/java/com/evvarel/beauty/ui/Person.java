package com.evvarel.beauty.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.beauty.SignIn;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.data.model.Token;

/**
 * Test helper: the program's start (WelcomeActivity starts the SDKs), the seed user signed in
 * through the API, a tap as a person makes it, and what a person sees.
 */
public final class Person {
    /** The program's start for this test's Application (TestApp.fresh: onCreate, then initSdks). */
    public static void appStarted() throws Exception {
        TestApp.fresh();
    }

    /** After the start, the seed user "小美" signed in (SignIn.seedUser keeps the server's token). */
    public static Token signedIn() throws Exception {
        appStarted();
        return SignIn.seedUser();
    }

    /** The click, then the main looper runs what it posted (ButterKnife lets one click a frame). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the view or one below it shows exactly this text. */
    public static boolean sees(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (sees(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Person() {
    }
}
