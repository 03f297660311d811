// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): no platform client or account
// is reachable, so sign-in ends as cancelled; a share, which an unreachable platform may still
// take, completes. Written from the callers.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
