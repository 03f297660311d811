/*
 * Clears Fresco's image pipeline caches, either memory only or all levels; both calls do nothing
 * when Fresco has not been initialized.
 */
package com.evvarel.beauty.component.image.fresco;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoCaches {

    public static void clearMemoryCaches() {
        if (Fresco.hasBeenInitialized()) {
            //清空第一级缓存—内存缓存
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public static void clearAllCaches() {
        if (Fresco.hasBeenInitialized()) {
            //清空所有缓存
            Fresco.getImagePipeline().clearCaches();
        }
    }
}
