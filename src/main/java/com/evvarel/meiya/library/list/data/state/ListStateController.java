/*
 * Keeps one State of volatile flags and a save counter, changed by paired synchronized start and
 * finish calls and logged under a tag set by init. Callers ask a State can method before starting
 * an operation. They must call the matching finish on every outcome, or the flag stays set and
 * blocks later work.
 */
package com.evvarel.meiya.library.list.data.state;

import android.util.Log;

/**
 * Tracks what a MeiyaList is doing (reading its cache, refreshing or loading more from the
 * server, saving) and answers which operations may start now.
 */
public class ListStateController {
    private String tag = "ListState";
    private final State state = new State();

    public void init(String tag) {
        // For example, init("feed") logs under the tag "ListState-feed".
        this.tag = "ListState-" + tag;
    }

    public State getState() {
        return state;
    }

    public synchronized void startRefreshFromCache() {
        state.readingCache = true;
        log("startRefreshFromCache");
    }

    public synchronized void finishRefreshFromCache() {
        state.readingCache = false;
        // cacheRead stays true once any cache read has finished, even a failed one, which moves
        // the state name from INIT to IDLE.
        state.cacheRead = true;
        log("finishRefreshFromCache");
    }

    public synchronized void startRefreshFromServer() {
        state.refreshing = true;
        log("startRefreshFromServer");
    }

    public synchronized void finishRefreshFromServer() {
        state.refreshing = false;
        log("finishRefreshFromServer");
    }

    public synchronized void startLoadMoreFromServer() {
        state.loadingMore = true;
        log("startLoadMoreFromServer");
    }

    public synchronized void finishLoadMoreFromServer() {
        state.loadingMore = false;
        log("finishLoadMoreFromServer");
    }

    public synchronized void startSaveToCache() {
        // Saves are counted, not flagged: two overlapping saves give 2 and need two finishes.
        // Saving is not logged and blocks no other operation.
        state.saving++;
    }

    public synchronized void finishSaveToCache() {
        // Guarded so an unmatched finish leaves the counter at 0 instead of making it negative.
        if (state.saving > 0) {
            state.saving--;
        }
    }

    private void log(String what) {
        Log.d(tag, what + ": " + state.getName());
    }

    /**
     * The current state of one list.
     */
    public static class State {
        /**
         * Written under the controller's lock; volatile lets the can methods read the latest
         * values without locking.
         */
        volatile boolean readingCache;
        volatile boolean cacheRead;
        volatile boolean refreshing;
        volatile boolean loadingMore;
        volatile int saving;

        /**
         * The cache is read at most once at a time, and not while the server is being asked.
         */
        public boolean canRefreshFromCache() {
            return !readingCache && !refreshing && !loadingMore;
        }

        public boolean canRefreshFromServer() {
            // Unlike the other checks, a cache read in progress does not block a server refresh.
            return !refreshing && !loadingMore;
        }

        public boolean canLoadMoreFromServer() {
            return !readingCache && !refreshing && !loadingMore;
        }

        public boolean canCheckCacheStatus() {
            return !readingCache && !refreshing && !loadingMore;
        }

        /**
         * Reports the first set flag in the order refreshing, loading more, reading cache. With
         * refreshing and readingCache both true it gives REFRESHING_FROM_SERVER. The save counter
         * never appears in the name.
         */
        public String getName() {
            if (refreshing) {
                return "REFRESHING_FROM_SERVER";
            }
            if (loadingMore) {
                return "LOADING_MORE_FROM_SERVER";
            }
            if (readingCache) {
                return "REFRESHING_FROM_CACHE";
            }
            return cacheRead ? "IDLE" : "INIT";
        }
    }
}
