package com.evvarel.meiya.cmpts.event;

/**
 * The publishing state of the user's posts changed.
 */
public class PublishStatusEvent {
}
