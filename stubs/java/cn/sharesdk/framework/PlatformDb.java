// Stand-in for ShareSDK (cn.sharesdk, not served by any registry): no platform client or account
// is reachable, so sign-in ends as cancelled; a share, which an unreachable platform may still
// take, completes. Written from the callers.
package cn.sharesdk.framework;

/**
 * The account a platform signed in with; empty while nobody has signed in.
 */
public class PlatformDb {
    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }

    public long getExpiresTime() {
        return 0L;
    }

    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }
}
