package com.evvarel.meiya.cmpts.event;

/**
 * Whether the first-order hint is to be shown.
 */
public class FirstOrderEvent {
    public boolean visible;

    public FirstOrderEvent(boolean visible) {
        this.visible = visible;
    }
}
