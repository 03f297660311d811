/*
 * Reports a finished share to the server for the logged-in user, and maps platform names to the
 * numeric codes sent in that report. When nobody is logged in, share sends nothing.
 */
package com.evvarel.beauty.component.share;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Share;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

public class ShareHelper {
    /**
     * Fire-and-forget: both callbacks are empty, so a success or a failure never reaches the user.
     * platform is sent as given.
     */
    public static void share(String targetType, long targetId, int platform) {
        if (AccountManager.getInstance().isLoggedIn()) {
            ApiClient.getInstance().getApi().createShare(Share.createShareRequest(targetType,targetId, AccountManager.getInstance().getUserId(), platform))
                    .compose(ResponseTransformers.unwrapBody())
                    .compose(RxUtils.subscribeIoObserveMain())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                        }

                        @Override
                        public void onApiError(ApiException e) {

                        }
                    });
        }
    }

    /**
     * Exact, case-sensitive match: "SinaWeibo" → 1, "Wechat" → 2, "WechatMoments" → 3, "QZone" →
     * 4. Any other key, null included, gives 0.
     */
    public static int platformCode(String key) {
        int platform = 0;
        if ("Wechat".equals(key)) {
            platform = 2;
        } else if ("QZone".equals(key)) {
            platform=4;
        } else if ("SinaWeibo".equals(key)) {
            platform=1;
        } else if ("WechatMoments".equals(key)) {
            platform=3;
        }
        return platform;
    }
}
