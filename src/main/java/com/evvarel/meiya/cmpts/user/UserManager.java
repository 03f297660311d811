package com.evvarel.meiya.cmpts.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvarel.meiya.cmpts.json.GsonFactory;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.model.User;

import bolts.Task;
import com.evvarel.meiya.tinker.util.ApplicationHolder;

/**
 * The signed-in account of the meiya program: the token the server gave at sign-in and its user,
 * kept in preferences so that they outlive the process, and cleared at sign-out.
 */
public final class UserManager {
    static final String PREFERENCES_NAME = "meiya_account";
    static final String KEY_TOKEN = "token";
    static final String KEY_USER = "user";
    static final String LOGIN_ACTIVITY = "com.evvarel.meiya.ui.user.account.LoginActivity";

    private static final UserManager INSTANCE = new UserManager();

    private Token token;
    private User user;
    private boolean loaded;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the saved account; called once at start.
     */
    public void init() {
        loadAccount();
    }

    public synchronized void loadAccount() {
        SharedPreferences pref = prefs();
        if (pref == null) {
            return;
        }
        loaded = true;
        token = read(pref.getString(KEY_TOKEN, null), Token.class);
        user = read(pref.getString(KEY_USER, null), User.class);
        if (user == null && token != null) {
            user = token.user;
        }
    }

    private void ensureLoaded() {
        if (!loaded) {
            loadAccount();
        }
    }

    /**
     * Keeps the token of a successful sign-in, and its user when the token carries one.
     */
    public synchronized void saveToken(Token newToken) {
        ensureLoaded();
        token = newToken;
        if (newToken != null && newToken.user != null) {
            user = newToken.user;
        }
        persist();
    }

    /**
     * Fetches the signed-in user again (their points change on the server), keeps it and tells the
     * callback; nothing happens when nobody is signed in.
     */
    public void refreshPoints(final com.evvarel.meiya.library.list.base.ResponseCallBack<User> callback) {
        if (!isLogin()) {
            return;
        }
        com.evvarel.meiya.cmpts.rest.RestClient.getInstance().getApiService().getUser(getUserId(), 1, 1, 0)
                .enqueue(new com.evvarel.meiya.cmpts.rest.callback.ApiCallback<>(new com.evvarel.meiya.library.list.base.ResponseCallBack<User>() {
                    @Override
                    public void onSuccess(com.evvarel.meiya.library.list.base.HttpResponse<User> response) {
                        if (response.data != null) {
                            saveUser(response.data);
                        }
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onException(com.evvarel.meiya.library.list.base.HttpException e) {
                        if (callback != null) {
                            callback.onException(e);
                        }
                    }
                }));
    }

    public synchronized void saveUser(User newUser) {
        ensureLoaded();
        user = newUser;
        persist();
    }

    /**
     * The recipient saved at the server (at url) becomes the signed-in user's: it replaces the
     * user's recipient of the same id, or is added first. Nothing changes when nobody is signed in
     * or recipients is null.
     */
    public synchronized void updateRecipients(String url, cn.talrolor.meiya.common.m.Recipients recipients) {
        ensureLoaded();
        if (user == null || recipients == null) {
            return;
        }
        if (user.recipients == null) {
            user.recipients = new java.util.ArrayList<>();
        }
        for (int i = 0; i < user.recipients.size(); i++) {
            if (user.recipients.get(i).id == recipients.id) {
                user.recipients.set(i, recipients);
                persist();
                return;
            }
        }
        user.recipients.add(0, recipients);
        persist();
    }

    /**
     * Forgets the account: nobody is signed in afterwards.
     */
    public synchronized void logout() {
        token = null;
        user = null;
        loaded = true;
        SharedPreferences pref = prefs();
        if (pref != null) {
            pref.edit().clear().commit();
        }
    }

    public synchronized boolean isLogin() {
        ensureLoaded();
        return token != null && !TextUtils.isEmpty(token.meiyaToken);
    }

    /** Done with the user when signed in; cancelled otherwise (onSuccess continuations are skipped). */
    public Task<User> getLoginTask() {
        return isLogin() ? Task.forResult(getUser()) : Task.<User>cancelled();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public synchronized Token getToken() {
        ensureLoaded();
        return token;
    }

    public Token getUserInfo() {
        return getToken();
    }

    /**
     * The token the server checks (header my-token), or null when nobody is signed in.
     */
    public String getMeiyaToken() {
        Token t = isLogin() ? getToken() : null;
        return t == null ? null : t.meiyaToken;
    }

    public synchronized User getUser() {
        ensureLoaded();
        return isLogin() ? user : null;
    }

    public User getCurrentUser() {
        return getUser();
    }

    /**
     * The signed-in user's id, 0 when nobody is signed in.
     */
    public int getUserId() {
        User u = getUser();
        if (u != null) {
            return u.id;
        }
        Token t = isLogin() ? getToken() : null;
        if (t != null && !TextUtils.isEmpty(t.userId)) {
            try {
                return Integer.parseInt(t.userId);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public int getCurrentUserId() {
        return getUserId();
    }

    /**
     * True when someone is signed in; otherwise opens the sign-in screen and answers false.
     */
    public boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        showLogin(context);
        return false;
    }

    public void showLogin(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void persist() {
        SharedPreferences pref = prefs();
        if (pref == null) {
            return;
        }
        pref.edit()
                .putString(KEY_TOKEN, token == null ? null : GsonFactory.getGson().toJson(token))
                .putString(KEY_USER, user == null ? null : GsonFactory.getGson().toJson(user))
                .commit();
    }

    private static <T> T read(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonFactory.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        Context context = ApplicationHolder.context() != null
                ? ApplicationHolder.context() : com.evvarel.commons.Commons.getContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
