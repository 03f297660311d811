/*
 * Holds the context, app key and OAuth token shared by Weibo API subclasses. request adds the
 * token to the caller's parameters and hands them to the SDK's asynchronous runner, so results
 * arrive through the listener rather than as a return value.
 */
package com.evvarel.meiya.share.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Base of the Weibo open API requests: sends with the app key and the user's token.
 */
public class WeiboApiRequest {
    protected final Context context;
    protected final String appKey;
    protected final Oauth2AccessToken authToken;

    public WeiboApiRequest(Context context, String appKey, Oauth2AccessToken token) {
        this.context = context;
        this.appKey = appKey;
        this.authToken = token;
    }

    protected void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (authToken != null) {
            // This changes the caller's params object. Without a token, the request is sent with
            // no access token.
            params.put("access_token", authToken.getToken());
        }
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
    }
}
