// Stand-in for the Sina Weibo Android SDK (not served by any registry): sign-in is cancelled and
// shares go nowhere. Written from the callers.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    public AsyncWeiboRunner(Context context) {
    }

    /**
     * The Weibo open API can't be reached from here: every request fails.
     */
    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("{\"error\":\"Weibo is not available\",\"error_code\":\"-1\"}"));
        }
    }
}
