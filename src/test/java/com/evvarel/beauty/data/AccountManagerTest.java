package com.evvarel.beauty.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.ConfigPreferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Signed-in state: the token the server hands out at sign-in is kept across a restart of the app
 * (its singletons dropped, only files and preferences left, onCreate run again), and signing out
 * clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void keepsUserTokenAndSettingsAcrossRestartAndSignOutClearsThem() throws Exception {
        Token token = ApiClient.getInstance().getApi().getTokenByPassword("13800000001", "123456")
                .compose(ResponseTransformers.<Token>unwrapBody()).toBlocking().single();
        AccountManager.getInstance().saveToken(token);
        new ConfigPreferences(MyApplication.getInstance()).setAutoPlayEnabled(false);

        TestApp.fresh();
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLoggedIn());
        assertEquals(token.meiyaToken, account.getMeiyaToken());
        assertEquals(Long.parseLong(token.userId), account.getUserId());
        // the seed user's name: other tests in the same run may rename it on the shared server
        assertTrue(account.getUser().userName.startsWith("小美"));
        assertFalse(new ConfigPreferences(MyApplication.getInstance()).isAutoPlayInWifi());

        account.saveToken((Token) null);
        TestApp.fresh();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getUser());
    }
}
