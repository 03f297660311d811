/*
 * Sends a POST request that revokes the app's Weibo authorization, using WeiboApiRequest's
 * constructor state and request method, and passes the reply to the caller's listener.
 */
package com.evvarel.meiya.share.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class RevokeAuthRequest extends WeiboApiRequest {

    public RevokeAuthRequest(Context context, String appKey, Oauth2AccessToken token) {
        super(context, appKey, token);
    }


    /**
     * 撤销当前的微博授权。
     */
    public void revokeAuth(RequestListener  requestListener ){
        String url= "https://api.weibo.com/oauth2/revokeoauth2";
        WeiboParameters params = new WeiboParameters(appKey);
        request(url, params, "POST", requestListener);
    }

}
