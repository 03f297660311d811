/*
 * Notifies when a touch gesture starts and when it ends.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

/**
 * 手势状态监听器
 */
public interface GestureStateListener {
    void onGestureStart();

    void onGestureEnd();
}
