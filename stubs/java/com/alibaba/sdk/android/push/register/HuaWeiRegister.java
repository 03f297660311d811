// Stand-in for the Ali cloud push SDK's Huawei channel registration: there is no vendor channel here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
