/*
 * Receives taps, typed text messages and new video dimensions.
 */
package com.evvarel.meiyaplay.listener.callback;

public interface PlaybackCallback {

    void onTap();
    void onMessage(int messageType, String message);
    void onSizeChanged(int videoWidth, int videoHeight);

}
