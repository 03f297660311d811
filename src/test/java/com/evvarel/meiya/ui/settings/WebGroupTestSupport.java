/*
 * Signs a user in for the settings tests by requesting a token through the app's token request and
 * saving it in the user manager once it arrives. Only success is recorded, since the failure
 * callback stores nothing, so the wait ends only when a token arrives. Unlike
 * PostTestSupport.signIn, it does not load the account after saving the token.
 */
package com.evvarel.meiya.ui.settings;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;

import java.util.concurrent.atomic.AtomicReference;

/** Signs the seed's user 小美 (id 3) in against the API replacement, as the login screen does. */
public final class WebGroupTestSupport {
    private WebGroupTestSupport() {
    }

    public static void signIn() throws Exception {
        final AtomicReference<Token> token = new AtomicReference<>();
        UserProcess.fetchToken("13800000001", "123456", new ResponseCallBack<Token>() {
            @Override
            public void onSuccess(HttpResponse<Token> response) {
                token.set(response.data);
            }

            @Override
            public void onException(HttpException e) {
            }
        });
        MeiyaTestSupport.await(() -> token.get() != null);
        UserManager.getInstance().saveToken(token.get());
    }
}
