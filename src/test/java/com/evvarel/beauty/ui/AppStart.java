package com.evvarel.beauty.ui;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;

/**
 * Test helper: what the program's start does before a screen opens (its SDKs are set up the way
 * the splash sets them up), and signing in as the seeded user through the API replacement.
 */
public final class AppStart {

    public static void sdks() throws Exception {
        TestApp.fresh();
    }

    /** Signs in as the seeded user 3 ("小美", 13800000001 / 123456). */
    public static Token signIn() {
        Token token = ApiClient.getInstance().getApi().getTokenByPassword("13800000001", "123456")
                .compose(ResponseTransformers.<Token>unwrapBody()).toBlocking().single();
        AccountManager.getInstance().saveToken(token);
        return token;
    }

    private AppStart() {
    }
}
