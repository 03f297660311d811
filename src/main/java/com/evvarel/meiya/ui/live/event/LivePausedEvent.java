package com.evvarel.meiya.ui.live.event;

/**
 * The live show paused; imageUrl is the picture shown meanwhile.
 */
public class LivePausedEvent {
    public String imageUrl;

    public LivePausedEvent() {
    }

    public LivePausedEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
