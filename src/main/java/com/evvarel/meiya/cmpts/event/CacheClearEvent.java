package com.evvarel.meiya.cmpts.event;

/**
 * The app's caches were cleared.
 */
public class CacheClearEvent {
}
