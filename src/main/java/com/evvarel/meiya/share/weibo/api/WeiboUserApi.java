/*
 * Wraps Weibo's users/show endpoint. getUserInfo builds parameters from the app key and uid, then
 * the base request adds the token and runs the call asynchronously.
 */
package com.evvarel.meiya.share.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo's users API.
 */
public class WeiboUserApi extends WeiboApiRequest {
    public WeiboUserApi(Context context, String appKey, Oauth2AccessToken token) {
        super(context, appKey, token);
    }

    public void getUserInfo(long uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(appKey);
        params.put("uid", String.valueOf(uid));
        request("https://api.weibo.com/2/users/show.json", params, "GET", listener);
    }
}
