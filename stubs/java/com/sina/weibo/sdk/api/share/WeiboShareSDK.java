// Stand-in for the Sina Weibo Android SDK (not served by any registry): sign-in is cancelled and
// shares go nowhere. Written from the callers.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.List;

public final class WeiboShareSDK {
    /**
     * Requests handed to sendRequest, kept so a run can see what would have been shared.
     */
    public static final List<BaseRequest> SENT = new ArrayList<>();

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }

            /**
             * No Weibo client here: the request is kept, nothing is delivered and the listener
             * hears a cancel.
             */
            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener listener) {
                SENT.add(request);
                if (listener != null) {
                    listener.onCancel();
                }
                return false;
            }
        };
    }
}
