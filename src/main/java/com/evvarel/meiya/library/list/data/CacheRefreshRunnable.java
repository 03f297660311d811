package com.evvarel.meiya.library.list.data;

/**
 * Runs a cache map's disk read on a background thread.
 */
class CacheRefreshRunnable implements Runnable {
    private final MeiyaCacheMap<?> map;

    CacheRefreshRunnable(MeiyaCacheMap<?> map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.superRefreshFromCache();
    }
}
