package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.library.list.data.cache.CacheListImpl;
import com.evvarel.meiya.model.Post;
import java.util.concurrent.Callable;

/**
 * Reads the signed-in user's posts being published back from the cache (nothing when signed out
 * or nothing was kept).
 */
class ReloadTask implements Callable<Void> {
    private final PostPublishManager mManager;

    ReloadTask(PostPublishManager manager) {
        mManager = manager;
    }

    @Override
    public Void call() {
        CacheListImpl<Post> list = mManager.getPersistentList();
        if (list != null) {
            list.refreshFromCache();
        }
        return null;
    }
}
