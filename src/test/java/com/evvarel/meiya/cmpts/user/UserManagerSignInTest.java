/*
 * Signs in through UserProcess.fetchToken against the local ApiServer and passes the returned
 * Token to the UserManager singleton. It checks that loadAccount restores the account from what
 * was saved, and that logout followed by another loadAccount leaves no user and a user id of 0.
 * signIn turns the asynchronous callback into a plain value: the Token on success or the
 * HttpException on failure.
 */
package com.evvarel.meiya.cmpts.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** Sign in against the API replacement, then the account is kept across a reload and cleared at sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class UserManagerSignInTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    private static Object signIn(String phone, String password) throws Exception {
        // Holds either the Token or the HttpException; null means no callback has arrived yet,
        // which is what the wait polls.
        final AtomicReference<Object> result = new AtomicReference<>();
        UserProcess.fetchToken(phone, password, new ResponseCallBack<Token>() {
            @Override
            public void onSuccess(HttpResponse<Token> response) {
                result.set(response.data);
            }

            @Override
            public void onException(HttpException e) {
                result.set(e);
            }
        });
        MeiyaTestSupport.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void signedInAccountIsKeptAndClearedAtSignOut() throws Exception {
        // The cast holds only if sign-in succeeded; an exception result would fail here with a
        // ClassCastException.
        Token token = (Token) signIn("13800000001", "123456");
        UserManager.getInstance().saveToken(token);

        // Reloading before the checks means they test what saveToken stored, as read back by
        // loadAccount.
        UserManager.getInstance().loadAccount();
        assertTrue(UserManager.getInstance().isLogin());
        // The expected id 3 is the account the server returns for this phone number.
        assertEquals(3, UserManager.getInstance().getUserId());
        assertNotNull(UserManager.getInstance().getMeiyaToken());

        // Reloading after logout shows the stored account was cleared too, not just the in-memory
        // state.
        UserManager.getInstance().logout();
        UserManager.getInstance().loadAccount();
        assertFalse(UserManager.getInstance().isLogin());
        assertNull(UserManager.getInstance().getUser());
        assertEquals(0, UserManager.getInstance().getUserId());
    }

    @Test
    public void aWrongPasswordSignsNobodyIn() throws Exception {
        HttpException e = (HttpException) signIn("13800000001", "wrong");
        // The server answers a wrong password with error code -208 through onException, and no
        // token is saved, so nobody is signed in.
        assertEquals(-208, e.getCode());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
