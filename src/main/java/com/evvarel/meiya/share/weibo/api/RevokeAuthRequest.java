package com.evvarel.meiya.share.weibo.api;

import android.content.Context;

import com.sina.weibo.sdk.net.d;
import com.sina.weibo.sdk.net.f;

public class RevokeAuthRequest extends WeiboApiRequest {

    public RevokeAuthRequest(Context context, String appKey, com.sina.weibo.sdk.auth.b token) {
        super(context, appKey, token);
    }


    /**
     * 撤销当前的微博授权。
     */
    public void revokeAuth(d  requestListener ){
        String url= "https://api.weibo.com/oauth2/revokeoauth2";
        // Parameters are built from the inherited authToken. The outcome arrives only through
        // requestListener.
        f params = new f(authToken);
        request(url, params, "POST", requestListener);
    }

}
