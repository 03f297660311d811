// Stand-in for the Sina Weibo Android SDK (not served by any registry): sign-in is cancelled and
// shares go nowhere. Written from the callers.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
