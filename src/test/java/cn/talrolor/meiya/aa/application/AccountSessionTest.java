/*
 * Tests the account session against the replacement server. It signs in through VolleyHttp and
 * hands the token to AccountManager. It checks the session in memory, in the "meiya" preferences
 * and in the "user" file. Clearing the singletons stands in for a restarted process, which must
 * read the session back; a null token must then remove it all. A second test merges a token
 * check's answer into a stored session.
 */
package cn.talrolor.meiya.aa.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.VolleyHttp;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Token;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Account and session: sign in against the API replacement, keep the token, clear it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AccountSessionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and stopped once after it.
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * The account singletons keep the Application that first asked for them; each Robolectric test
     * has a new one, so they are made again for this test's.
     */
    @Before
    public void forgetSingletons() throws Exception {
        // Each class keeps its singleton in a static field named "instance"; setting it to null
        // makes the next accessor build a new one bound to the current Application.
        for (Class<?> c : new Class<?>[]{AccountManager.class, TokenFile.class, MeiyaPreference.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void signInKeepsTheTokenAndSignOutClearsIt() throws Exception {
        Map<String, String> body = new HashMap<String, String>();
        body.put("open_id", "13800000001");
        body.put("password", "123456");
        // The tokens request carries the phone as open_id plus the password; the TypeToken tells
        // the parser to build HttpResponse<Token>, and caching is off so the server is always
        // asked.
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.tokensUrl);
        builder.setBody(body);
        builder.setResponseType(new TypeToken<HttpResponse<Token>>() {
        }.getType());
        builder.setCacheEnabled(false);
        // A one-element array because the anonymous callback can only write through a final
        // reference; it ends up holding the Token or the HttpException.
        final Object[] result = new Object[1];
        VolleyHttp.getInstance().get(builder.build(), new BaseProcess.ResponseCallBack<Token>() {
            @Override
            public void onResponse(HttpResponse<Token> httpResponse) {
                result[0] = httpResponse.data;
            }

            @Override
            public void onException(HttpException e) {
                result[0] = e;
            }
        });
        // Callbacks are delivered through the main looper, so it is idled in up to 500 rounds, 10
        // ms apart, until a result arrives.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // On failure the message shows what arrived, such as the exception.
        assertTrue(String.valueOf(result[0]), result[0] instanceof Token);
        Token token = (Token) result[0];

        AccountManager account = AccountManager.getDefaultInstance();
        // New singletons start signed out until updateToken is given a token.
        assertFalse(account.isLoggedIn());
        account.updateToken(token);

        assertTrue(account.isLoggedIn());
        // The seed account is user 3 with the username checked below.
        assertEquals(3, account.getUserId());
        assertEquals(token.meiyaToken, account.getMeiyaToken());
        assertEquals("小美", account.getUser().username);
        Context context = RuntimeEnvironment.getApplication();
        // The token string is also kept in the "meiya" preferences under meiya_token.
        assertEquals(token.meiyaToken, context.getSharedPreferences("meiya", Context.MODE_PRIVATE).getString("meiya_token", null));
        File stored = context.getFileStreamPath("user");
        assertTrue(stored.exists());

        // kept: a restarted process reads the session back from the file and the preferences
        forgetSingletons();
        // The new instance has only the file and the preferences to read from.
        account = AccountManager.getDefaultInstance();
        assertTrue(account.isLoggedIn());
        assertEquals(3, account.getUserId());
        assertEquals(token.meiyaToken, account.getToken().meiyaToken);

        // A null token signs out: the file is deleted, and meiya_token is left as an empty string
        // rather than removed, since the null default is not returned.
        account.updateToken(null);
        assertFalse(account.isLoggedIn());
        assertNull(account.getToken());
        assertFalse(stored.exists());
        assertEquals("", context.getSharedPreferences("meiya", Context.MODE_PRIVATE).getString("meiya_token", null));
    }

    /** A token check's answer without the user and the token string keeps both, and the session. */
    @Test
    public void aTokenCheckAnswerKeepsTheSignedInUser() {
        Token stored = new Token();
        stored.id = 1;
        stored.userId = "3";
        stored.meiyaToken = "token-of-3";
        stored.user = new cn.talrolor.meiya.common.m.User();
        stored.user.id = 3;
        stored.user.username = "小美";
        AccountManager account = AccountManager.getDefaultInstance();
        account.updateToken(stored);

        // The answer carries only id, userId and a new expiry; its meiyaToken and user are null.
        Token answer = new Token();
        answer.id = 1;
        answer.userId = "3";
        answer.expiresTime = "2030-01-01";
        // Merging must keep the stored token string and user while taking the new expiry.
        account.updateTokenWithValidateResponse(answer);

        assertTrue(account.isLoggedIn());
        assertEquals("token-of-3", account.getMeiyaToken());
        assertEquals("小美", account.getUser().username);
        assertEquals("2030-01-01", account.getToken().expiresTime);
    }
}
