/*
 * Saves a WeChat token's six fields as separate entries in one private preferences file, reads
 * them back into a fresh WechatToken, and clears the file on logout. saveToken and getToken share
 * the same key names, so a key renamed in one must be renamed in the other. The access token marks
 * whether a token is present: getToken reports nothing stored unless that entry is non-empty.
 */
package com.evvarel.meiya.share.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.wechat.model.WechatToken;

/**
 * Keeps the WeChat token in preferences.
 */
public final class WechatAuthHelper {
    private static final String PREFERENCES_NAME = "wechat_auth";

    private WechatAuthHelper() {
    }

    public static void saveToken(Context context, WechatToken token) {
        if (context == null || token == null) {
            return;
        }
        // commit writes synchronously, so a getToken right after saveToken sees the new values. A
        // null string field removes its key, and the null default in getToken reads it back as
        // null.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.access_token)
                .putLong("expires_in", token.expires_in)
                .putString("openid", token.openid)
                .putString("refresh_token", token.refresh_token)
                .putString("scope", token.scope)
                .putString("unionid", token.unionid)
                .commit();
    }

    /**
     * The stored token, or null when none is stored.
     */
    public static WechatToken getToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String accessToken = pref.getString("access_token", null);
        if (TextUtils.isEmpty(accessToken)) {
            return null;
        }
        WechatToken token = new WechatToken();
        token.access_token = accessToken;
        // A missing expires_in reads as 0.
        token.expires_in = pref.getLong("expires_in", 0);
        token.openid = pref.getString("openid", null);
        token.refresh_token = pref.getString("refresh_token", null);
        token.scope = pref.getString("scope", null);
        token.unionid = pref.getString("unionid", null);
        return token;
    }

    /**
     * Forgets the token and tells the listener (status 60).
     */
    public static void logout(Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        }
        // The listener message is sent even when context is null and nothing was cleared.
        ShareManager.getInstance().sendEmptyMessage(1, 60);
    }
}
