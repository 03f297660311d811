package com.evvarel.meiya.cmpts.event;

/**
 * The screen's bottom bar is to be hidden.
 */
public class HideBottomEvent {
}
