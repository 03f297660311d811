/*
 * Reports free and total bytes for external storage and the internal data directory by multiplying
 * StatFs block counts by block size. External figures are 0 when the card is not mounted, and any
 * path StatFs rejects gives 0.
 */
package com.evvarel.meiya.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Space on the phone's storage: the external card (when mounted) and the internal data partition.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long externalAvailableBytes() {
        return hasExternalStorage() ? available(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long externalTotalBytes() {
        return hasExternalStorage() ? total(Environment.getExternalStorageDirectory()) : 0;
    }

    public static long internalAvailableBytes() {
        return available(Environment.getDataDirectory());
    }

    public static long internalTotalBytes() {
        return total(Environment.getDataDirectory());
    }

    private static long available(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            // Both factors are long, so large partitions do not overflow: 1,000,000 blocks of 4096
            // bytes is 4,096,000,000, beyond int range. Available blocks are those open to apps
            // and can be fewer than the free ones.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    private static long total(File dir) {
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
