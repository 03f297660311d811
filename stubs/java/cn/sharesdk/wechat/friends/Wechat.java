// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): no platform client or account
// is reachable, so sign-in ends as cancelled; a share, which an unreachable platform may still
// take, completes. Written from the callers.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context, NAME);
    }

}
