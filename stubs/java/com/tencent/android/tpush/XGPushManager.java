// Stand-in for the XG push SDK's manager (no registry serves the SDK). The push service can't be
// had: registration always fails cleanly through the callback, and tags are dropped.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, -1, "push service unavailable");
        }
    }

    public static void setTag(Context context, String tag) {
    }
}
