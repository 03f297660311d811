package com.evvarel.meiya.ui.user.account;

import android.content.Context;

import com.evvarel.meiya.cmpts.user.UserManager;

/**
 * Remembers, across the sign-in screen, what the user was doing when sign-in was asked for (which
 * screen, and whether to publish, open a web page or the customer service afterwards).
 */
public final class AccountHelper {

    public static final String AFTER_LOGIN_PUBLISH = "publish";
    public static final String AFTER_LOGIN_WEB = "web";
    public static final String AFTER_LOGIN_CUSTOM_SERVICE = "custom_service";

    private static AccountHelper sInstance;

    private String mLastAccount = "";
    private String mAfterLogin;

    public static synchronized AccountHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountHelper();
        }
        return sInstance;
    }

    private AccountHelper() {
    }

    /** The screen that asked for sign-in ("" for none). */
    public void setLastAccount(String screenName) {
        mLastAccount = screenName == null ? "" : screenName;
    }

    public String getLastAccount() {
        return mLastAccount;
    }

    /** What to do once signed in: one of the AFTER_LOGIN_ values, or null. */
    public void setAfterLogin(String action) {
        mAfterLogin = action;
    }

    public boolean shouldShowPublish() {
        return AFTER_LOGIN_PUBLISH.equals(mAfterLogin) && isLoggedIn();
    }

    public boolean shouldOpenWebAfterLogin() {
        return AFTER_LOGIN_WEB.equals(mAfterLogin) && isLoggedIn();
    }

    public boolean shouldOpenCustomServiceAfterLogin() {
        return AFTER_LOGIN_CUSTOM_SERVICE.equals(mAfterLogin) && isLoggedIn();
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}
