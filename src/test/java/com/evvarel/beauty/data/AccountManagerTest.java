package com.evvarel.beauty.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.preference.ConfigPreferences;
import com.evvarel.beauty.data.preference.TokenStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import apiserver.ApiServer;

/**
 * Signed-in state: the token the server hands out at sign-in is kept across a restart of the app
 * (its singletons dropped, only files and preferences left), and signing out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /** What a process restart leaves: the stores on disk, no objects in memory. */
    private static void restart() throws Exception {
        for (Class<?> c : new Class<?>[]{AccountManager.class, TokenStore.class, AppPrefs.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void keepsUserTokenAndSettingsAcrossRestartAndSignOutClearsThem() throws Exception {
        Token token = ApiClient.getInstance().getApi().getTokenByPassword("13800000001", "123456")
                .compose(ResponseTransformers.<Token>unwrapBody()).toBlocking().single();
        AccountManager.getInstance().saveToken(token);
        new ConfigPreferences(MyApplication.getInstance()).setAutoPlayEnabled(false);

        restart();
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLoggedIn());
        assertEquals(token.meiyaToken, account.getMeiyaToken());
        assertEquals(Long.parseLong(token.userId), account.getUserId());
        assertEquals("小美", account.getUser().userName);
        assertFalse(new ConfigPreferences(MyApplication.getInstance()).isAutoPlayInWifi());

        account.saveToken((Token) null);
        restart();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getUser());
    }
}
