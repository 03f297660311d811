// Stand-in for the PLDroid player SDK's PlayerState: the states the stand-in player passes through.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, BUFFERING, PAUSED, COMPLETED, ERROR
}
