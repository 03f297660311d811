package com.evvarel.meiya.share.weibo.error;

/**
 * An error from a Weibo request: its code and message.
 */
public class WeiboError {
    public String code;
    public String message;

    public WeiboError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
