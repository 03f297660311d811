package com.evvarel.meiya.ui.image;

/**
 * Posted on EventBus2 once a picked picture went on to publishing: the picker closes on it.
 */
public class CloseEvent {
}
