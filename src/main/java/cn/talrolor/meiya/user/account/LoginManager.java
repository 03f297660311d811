/*
 * Process-wide holder of the page that opened the login flow, queried to decide whether followed
 * content should be shown.
 */
package cn.talrolor.meiya.user.account;

import android.content.Context;

public class LoginManager {

    protected Context context;
    private String sourcePage;

    private static LoginManager instance;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static LoginManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used, and only its application context is kept.
            instance = new LoginManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setSourcePage(String str) {
        sourcePage = str;
    }

    public boolean isShowFollowed() {
        // True only for the exact source page "home_show_followed"; null or any other value gives
        // false.
        return "home_show_followed".equals(sourcePage);
    }

}
