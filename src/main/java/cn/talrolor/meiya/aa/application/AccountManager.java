/*
 * Keeps the signed-in account state in two stores: a Token with its embedded User held by
 * TokenFile, and the token string and user id strings kept in MeiyaPreference. One shared instance
 * is built lazily from the application context, and it wires both stores once in its constructor.
 * Login status needs both a non-empty token string and a non-zero user id. Token updates save the
 * Token first and then copy its token and user id into preferences so the two stores agree.
 * getUserId also repairs a cached User whose id is 0 by using the preference value.
 */
package cn.talrolor.meiya.aa.application;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.common.m.User;

import com.evvarel.logger.Logger;

public class AccountManager {
    public static final Logger logger = APP.loggerFactory.getLogger("AccountManager");

    /**
     * 静态单类
     */
    private static AccountManager instance = null;

    /**
     * 上下文
     */
    protected Context context;

    TokenFile tokenFile;
    MeiyaPreference meiyaPreference;

    private AccountManager(Context context) {
        this.context = context;
        tokenFile = TokenFile.getInstance(this.context);
        meiyaPreference = MeiyaPreference.getInstance(this.context);
    }

    /**
     * Lazy and unsynchronized; the first caller's context is used, later contexts are ignored, and
     * only the application context is kept so no Activity is held.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public static AccountManager getDefaultInstance() {
        return getInstance(APP.getInstance());
    }

    /**
     * Both checks must pass: a stored token "abc" with user id 0 still counts as logged out.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getMeiyaToken()) && getUserId() != 0;
    }

    /**
     * Prefers the cached User's id, then parses the preference string. Example: user.id 0 and
     * preference "42" returns 42, and it also sets user.id and Token.userId to "42" and saves
     * them, so later calls take the first branch. Returns 0 when nothing parses.
     */
    public int getUserId() {
        User user = getUser();
        if (user != null && user.id != 0) {
            return user.id;
        } else {
            int ret = 0;
            String id = meiyaPreference.getUserId();
            if (!TextUtils.isEmpty(id)) {
                try {
                    int parsedId = Integer.parseInt(id);
                    if (user != null) {
                        user.id = parsedId;
                        // Non-null here, because a non-null user can only come from a stored
                        // Token.
                        Token t = getToken();
                        t.userId = parsedId + "";
                        tokenFile.saveToken(t);
                    }
                    ret = parsedId;
                } catch (Exception e) {
                    // an unreadable stored id counts as no user
                }
            }
            return ret;
        }
    }

    public String getMeiyaToken() {
        return meiyaPreference.getMeiyaToken();
    }

    public User getUser() {
        Token token = getToken();
        return token == null ? null : token.user;
    }

    public Token getToken() {
        return tokenFile.getToken();
    }

    /**
     * Without a stored Token the user is dropped, because the User is saved only inside a Token;
     * preferences are not touched.
     */
    public void updateUser(User user) {
        logger.debug("updateUser: ");
        Token token = getToken();
        if (token == null) {
            logger.debug("updateUser: token == null.");
            return;
        }
        token.user = user;
        tokenFile.saveToken(token);
    }

    /**
     * A null token deletes the stored Token and clears both preference strings to "", which makes
     * isLoggedIn false.
     */
    public void updateToken(Token token) {
        logger.debug("updateToken: ");

        tokenFile.saveToken(token);

        meiyaPreference.setMeiyaToken(token == null ? "" : token.meiyaToken);
        meiyaPreference.setUserId(token == null ? "" : token.userId);
    }

    /**
     * Copies only the id, expiry, openId, serviceId and userId onto the stored Token and keeps its
     * user and meiyaToken. It then goes through updateToken so the new user id also reaches
     * preferences.
     */
    public void updateTokenWithValidateResponse(Token newToken) {
        logger.debug("updateTokenWithValidateResponse: ");
        Token token = getToken();
        if (token == null || newToken == null) {
            logger.error("updateTokenWithValidateResponse: old or new is null.");
            return;
        }
        token.id = newToken.id;
        token.expiresTime = newToken.expiresTime;
        token.openId = newToken.openId;
        token.serviceId = newToken.serviceId;
        token.userId = newToken.userId;
        updateToken(token);
    }

    public boolean hasRecipients() {
        User user = getUser();
        return user != null && user.recipients != null && !user.recipients.isEmpty();
    }
}
