package cn.talrolor.meiya.aa.session;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.common.m.User;

/**
 * The signed-in session as the views ask for it; the state itself is kept by AccountManager.
 */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return AccountManager.getDefaultInstance().isLoggedIn();
    }

    public int getUserId() {
        return AccountManager.getDefaultInstance().getUserId();
    }

    public User getUser() {
        return AccountManager.getDefaultInstance().getUser();
    }
}
