/*
 * Callable that saves the manager's persistent list of posts to its cache. It always returns null.
 */
package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.library.list.data.cache.CacheListImpl;
import com.evvarel.meiya.model.Post;
import java.util.concurrent.Callable;

/**
 * Keeps the signed-in user's posts being published in the cache.
 */
class PersistTask implements Callable<Void> {
    private final PostPublishManager mManager;

    PersistTask(PostPublishManager manager) {
        mManager = manager;
    }

    @Override
    public Void call() {
        CacheListImpl<Post> list = mManager.getPersistentList();
        // A null list from the manager skips the save without error.
        if (list != null) {
            list.saveToCache();
        }
        return null;
    }
}
