// Stand-in for the XG push SDK's settings (no registry serves the SDK). There is no push service,
// so no device token is ever issued.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }

    /** The device token; null, as no push service registered this device. */
    public static String getToken(Context context) {
        return null;
    }
}
