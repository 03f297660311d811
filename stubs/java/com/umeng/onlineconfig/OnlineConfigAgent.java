// Stand-in for Umeng's online configuration agent (com.umeng.onlineconfig, not served by any
// registry; the served analytics 6.0.1 no longer holds online parameters): no configuration server
// is reachable, so every parameter is empty.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return "";
    }
}
