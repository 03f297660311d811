/*
 * Stores a Sina Weibo OAuth token in the "com_weibo_sdk_android" preferences and makes Weibo Open
 * API calls with it. Tokens enter through saveToken or saveTokenFromPlatform, which copies from
 * ShareSDK's stored platform data. uploadStatus and revokeAuth read the token back with loadToken
 * into the accessToken field. requestAsync then adds it as the access_token parameter and hands
 * the call to AsyncWeiboRunner, so each instance method must load the token before requesting, as
 * both do.
 */
package cn.talrolor.meiya.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.util.Loger;
import cn.sharesdk.framework.Platform;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboHelper
{
    private static final String logTag = SinaWeiboHelper.class.getName();
    /**
     * Filled only by loadToken inside uploadStatus and revokeAuth; requestAsync refuses to run
     * while it is null.
     */
    private Oauth2AccessToken accessToken;
    private static final String url_update_status = "https://api.weibo.com/2/statuses/upload_url_text.json";
    private static final String url_revoke_auth = "https://api.weibo.com/oauth2/revokeoauth2";

    /**
     * @param context
     * @param accessToken
     */
    public static void saveToken(Context context, Oauth2AccessToken accessToken)
    {
        // A null context or token returns silently, without writing anything.
        if (context == null || accessToken == null)
        {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", accessToken.getUid());
        editor.putString("access_token", accessToken.getToken());
        // The expiry comes from getExpiresTime and is read back with the same key by loadToken.
        editor.putLong("expires_in", accessToken.getExpiresTime());
        editor.commit();
    }

    /**
     * 撤销用户授权数据
     */
    public void revokeAuth()
    {
        Loger.info(logTag, "clearAuth");

        // 获取这个Token
        accessToken = SinaWeiboHelper.loadToken(APP.getInstance().getApplicationContext());

        WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
        requestAsync(url_revoke_auth, parameters, "POST", new RequestListener()
        {
            @Override
            public void onComplete(String response)
            {
                // e.g. {"result":"true"}
                Loger.info(logTag, "clearAuth - onComplete ===" + response);

                // Only an explicit "result" of "true", in any letter case, clears the stored
                // token. An empty reply, another value, a missing key (getString throws
                // JSONException) or an API error all leave it in place.
                if (TextUtils.isEmpty(response))
                    return;

                JSONObject obj;
                try
                {
                    obj = new JSONObject(response);

                    if ("true".equalsIgnoreCase(obj.getString("result")))
                        clearToken(APP.getInstance().getApplicationContext());

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onWeiboException(WeiboException e)
            {
            }
        });
    }

    /**
     * 从SharedPreferences读取access_token、uid、expires_in，并返回一个Oauth2AccessToken对象
     * 
     * @param context Activity 上下文环境
     * @return 返回一个Oauth2AccessToken对象
     */
    public static Oauth2AccessToken loadToken(Context context)
    {
        // A null context returns null. Otherwise a token is always returned, using "" and 0
        // defaults when nothing is saved, so an empty token still passes requestAsync's null
        // check.
        Oauth2AccessToken token = null;
        if (context == null)
        {
            return token;
        }

        token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    /**
     * 清除SharedPreferences中access_token、uid、expires_in信息。
     * 
     * @param context Activity 上下文环境
     */
    public static void clearToken(Context context)
    {
        Loger.info(logTag, "clearToken");

        if (context == null)
            return;

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android",
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear empties the whole preference file, not just the three token keys.
        editor.clear();
        editor.commit();
    }

    protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener)
    {
        // Any missing argument logs and returns without calling the listener, so the caller gets
        // no completion or error.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod)
                || listener == null)
        {
            Loger.info(logTag, "requestAsync -- Argument error!");
            return;
        }

        // The token is added here, so callers build their parameters without it.
        params.put("access_token", accessToken.getToken());

        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(APP.getInstance().getApplicationContext());
        weiboRunner.requestAsync(url, params, httpMethod, listener);
    }

    /**
     * 通过URL上传图片和文本微博
     * @param text 微博内容
     * @param url 图片URL链接
     * @param lat 纬度 [选填]
     * @param lng 经度 [选填]
     */
    public void uploadStatus(String text, String url, String lat, String lng, RequestListener requestListener)
    {
        WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");

        params.add("status", text);
        params.add("url", url);

        // Latitude and longitude are sent only when non-empty; uploadWeiboStatus passes "" for
        // both.
        if (!TextUtils.isEmpty(lng))
            params.add("long", lng);

        if (!TextUtils.isEmpty(lat))
            params.add("lat", lat);

        // 获取这个Token
        accessToken = SinaWeiboHelper.loadToken(APP.getInstance().getApplicationContext());
        // 上传数据
        requestAsync(url_update_status, params, "POST", requestListener);
    }

    public static void saveTokenFromPlatform(Platform platform)
    {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        // Uid, token and expiry are copied from ShareSDK's stored platform data for the authorised
        // Weibo account.
        accessToken.setUid(platform.getDb().getUserId());
        accessToken.setToken(platform.getDb().getToken());
        accessToken.setExpiresTime(platform.getDb().getExpiresTime());
        saveToken(APP.getInstance().getApplicationContext(), accessToken);
    }
}
