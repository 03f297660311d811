package com.evvarel.meiya.base;

import bolts.Task;

/**
 * Hands the screens of one room the same piece of data: load() reuses the data already there,
 * fetch() asks the server again, onFetched() keeps data a screen fetched itself.
 */
public interface LiveRoomProvider<T> {

    /** The current data task, starting a load when there is none yet. */
    Task<T> getTask();

    /** The data already loaded, or a fetch when nothing was loaded yet. */
    Task<T> load();

    /** Asks the server again; with handleException a failure is also shown to the user. */
    Task<T> fetch(boolean handleException);

    /** Same as fetch. */
    Task<T> fetchLiveRoom(boolean handleException);

    /** Keeps data fetched elsewhere as the current data; notify tells the observers. */
    void onFetched(T data, boolean notify);
}
