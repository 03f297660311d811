package com.evvarel.meiya.cmpts.event;

/**
 * The signed-in user's favorites changed.
 */
public class FavoritesChangedEvent {
}
