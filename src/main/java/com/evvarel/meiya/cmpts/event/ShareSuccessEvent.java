package com.evvarel.meiya.cmpts.event;

/**
 * A share succeeded on the named platform.
 */
public class ShareSuccessEvent {
    public String platform;

    public ShareSuccessEvent(String platform) {
        this.platform = platform;
    }
}
