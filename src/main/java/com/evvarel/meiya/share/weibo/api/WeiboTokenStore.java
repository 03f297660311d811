/*
 * Keeps one Weibo token in the SharedPreferences file named by PREFERENCES_NAME, with one key per
 * field. saveToken writes those keys, loadToken rebuilds an Oauth2AccessToken from them, and
 * clearToken removes them all.
 */
package com.evvarel.meiya.share.weibo.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import com.evvarel.meiya.share.core.util.ShareLog;

/**
 * 微博授权 Token 的本地存储。
 */
public class WeiboTokenStore {
    /**
     * 保存授权信息的 SharedPreferences 文件名**/
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /**
     * 存储授权信息。
     *
     * @param context 应用程序上下文环境
     * @param token 授权 Token 对象
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        // A null context or token is ignored without notice, so the previously saved token stays
        // in place.
        if (null == context || null == token) {
            return;
        }
        ShareLog.logTagged("保存 Token - Uid", "" + token.getUid());
        ShareLog.logTagged("保存 Token - ExpiresTime",""+token.getExpiresTime());
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
        SharedPreferences.Editor editor =	pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        // The key is named "expires_in", but it holds getExpiresTime(), the same value that
        // loadToken passes back to setExpiresTime.
        editor.putLong("expires_in", token.getExpiresTime());
        // phone_num is written here, but loadToken does not read it back.
        editor.putString("phone_num", token.getPhoneNum());
        // commit writes synchronously, so a loadToken that follows sees the new values.
        editor.commit();
    }

    /**
     * 从SharedPreferences中读取上次已保存好 AccessToken 等信息，
     * 尚未保存时，返回的 Token 对象里所有属性为空。
     *
     * @param context 应用程序上下文环境
     * @return 返回token对象，context 为空时返回 null
     */
    public static Oauth2AccessToken loadToken(Context context) {
        Oauth2AccessToken token = null;
        if (null == context) {
            return null;
        }
        // Missing keys come back as "" for strings and 0 for expiry, so a non-null context always
        // yields a non-null token, even if nothing was saved.
        token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    /**
     * 清空sharedPreference
     *
     * @param context 应用程序上下文环境
     */
    public static void clearToken(Context context) {
        if (null == context) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,Context.MODE_APPEND);
        SharedPreferences.Editor editor =	pref.edit();
        // clear removes every key in this file, including phone_num.
        editor.clear();
        editor.commit();
    }
}
