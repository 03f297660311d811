package com.evvarel.beauty;

import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;

/**
 * Test helper: signs in the seed account of the API replacement (user 3) and keeps its token as
 * the app does after a sign-in.
 */
public final class SignIn {
    public static final long SEED_USER = 3;

    public static Token seedUser() {
        Token token = ApiClient.getInstance().getApi().getTokenByPassword("13800000001", "123456")
                .compose(ResponseTransformers.<Token>unwrapBody()).toBlocking().single();
        AccountManager.getInstance().saveToken(token);
        return token;
    }

    private SignIn() {
    }
}
