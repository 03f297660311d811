package com.evvarel.meiya.cmpts;

import com.evvarel.meiya.tinker.util.ApplicationHolder;

import java.io.File;

/**
 * The directory the program caches its lists and files in (the app's cache dir).
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private File cacheDirectory;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        getCacheDirectory();
    }

    public synchronized File getCacheDirectory() {
        if (cacheDirectory == null) {
            File base = ApplicationHolder.context() != null
                    ? ApplicationHolder.context().getCacheDir()
                    : new File(System.getProperty("java.io.tmpdir"));
            cacheDirectory = new File(base, "meiya_cache");
        }
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        return cacheDirectory;
    }

    public File getCacheFile(String name) {
        return new File(getCacheDirectory(), name);
    }

    /** A new file in the cache folder, named by the time it was asked for. */
    public File getCacheFile() {
        return getCacheFile(System.currentTimeMillis() + ".jpg");
    }

    /**
     * Deletes every cached file.
     */
    public void clear() {
        File[] files = getCacheDirectory().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Deletes cached files not touched for a week. */
    public void trimCache() {
        File[] files = getCacheDirectory().listFiles();
        long oldest = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
    }
}
