// Stand-in for the Ali cloud push SDK's Xiaomi channel registration: there is no vendor channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
