package com.evvarel.meiya.ui.live.event;

/**
 * A live show ended: which room, whether this device was recording it, and when watching began
 * (ms, 0 or -1 when not known).
 */
public class LiveStopEvent {
    public final int roomId;
    public final boolean isRecord;
    public final long startWatchTimeMillis;

    public LiveStopEvent(int roomId, boolean isRecord, long startWatchTimeMillis) {
        this.roomId = roomId;
        this.isRecord = isRecord;
        this.startWatchTimeMillis = startWatchTimeMillis;
    }
}
