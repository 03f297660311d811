/*
 * Sums the cache directory's size on whatever thread runs call, then posts the formatted size to
 * the clear-cache row.
 */
package com.evvarel.meiya.ui.settings;

import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import java.io.File;
import java.util.concurrent.Callable;

/**
 * Adds up the cached files (off the main thread) and shows the size on the "clear cache" row.
 */
final class LoadCacheSizeCallable implements Callable<Void> {
    private final SettingsFragment fragment;

    LoadCacheSizeCallable(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void call() throws Exception {
        final long size = sizeOf(fragment.mCacheManager.getCacheDirectory());
        // Views may only change on the main thread, so the result is posted through a main-looper
        // Handler.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // By the time the post runs, the fragment may be detached or the row gone.
                if (fragment.getActivity() != null && fragment.liClearCache != null) {
                    fragment.liClearCache.setSubTitle(Formatter.formatFileSize(fragment.getActivity(), size));
                }
            }
        });
        return null;
    }

    /**
     * This sum is recursive: a missing path counts 0, a file its length, and a directory the sum
     * of its children. For example, files of 10 and 20 bytes plus an empty subdirectory give 30.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
