package com.evvarel.meiya.ui.image.loader.fresco;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Loads the program's images with Fresco; init must run once at start.
 */
public class FrescoImageLoader {
    private static boolean sInitialized;

    public synchronized void init(Context context) {
        if (!sInitialized) {
            Fresco.initialize(context.getApplicationContext());
            sInitialized = true;
        }
    }
}
