package com.evvarel.meiya.cmpts.event;

/**
 * Names a post waiting to be published by its key.
 */
public class PostKeyEvent {
    public Object key;

    public PostKeyEvent(Object key) {
        this.key = key;
    }
}
