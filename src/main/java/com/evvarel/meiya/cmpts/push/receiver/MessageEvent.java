package com.evvarel.meiya.cmpts.push.receiver;

/**
 * Posted on the default EventBus when a push message arrives for the signed-in user.
 */
public class MessageEvent<T> {
    public final T data;

    public MessageEvent(T data) {
        this.data = data;
    }
}
