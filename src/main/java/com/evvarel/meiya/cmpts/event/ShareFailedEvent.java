package com.evvarel.meiya.cmpts.event;

/**
 * A share failed or was cancelled.
 */
public class ShareFailedEvent {
}
