package com.evvarel.meiya.ui.image.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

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

    /**
     * Shows the image at the url in the view; an empty url clears it.
     */
    public void display(String url, SimpleDraweeView view) {
        view.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
