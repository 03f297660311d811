package com.evvarel.meiya.ui.image.loader.core;

import android.widget.ImageView;

/**
 * Shows images in image views, from a URL or from a drawable resource; each image library the app
 * uses provides one.
 */
public interface ImageLoader {
    void displayImage(String url, ImageView imageView);

    void displayImage(int resId, ImageView imageView);
}
