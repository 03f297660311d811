package com.evvarel.meiya.cmpts.push.receiver;

/**
 * Posted on the event bus when a push message has come in; data is the message.
 */
public class PushMessageEvent<T> extends MessageEvent<T> {
    public PushMessageEvent(T data) {
        super(data);
    }
}
