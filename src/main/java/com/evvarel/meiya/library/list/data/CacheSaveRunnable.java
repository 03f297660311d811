package com.evvarel.meiya.library.list.data;

/**
 * Runs a cache map's disk write on a background thread.
 */
class CacheSaveRunnable implements Runnable {
    private final MeiyaCacheMap<?> map;

    CacheSaveRunnable(MeiyaCacheMap<?> map) {
        this.map = map;
    }

    @Override
    public void run() {
        map.superSaveToCache();
    }
}
