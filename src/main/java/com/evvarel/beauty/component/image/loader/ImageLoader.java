/*
 * Adapts the Fresco-based loader to the calls the screens make: load and loadImage both just
 * display a URL in the view, and loadBitmap wraps the app's BitmapLoadCallback in Fresco's
 * BitmapCallback so results reach callers through onLoaded and onFailed.
 */
package com.evvarel.beauty.component.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;

/**
 * The Fresco loader under the name the screens use, with the short load calls they make.
 */
public class ImageLoader extends FrescoImageLoader {

    public void load(String url, MyDefaultImageView imageView) {
        display(url, imageView);
    }

    public void loadImage(String url, MyDefaultImageView imageView) {
        display(url, imageView);
    }

    public void loadBitmap(Context context, Uri uri, int width, int height, final BitmapLoadCallback callback) {
        // Each Fresco success or failure is forwarded to the caller's callback, so a null callback
        // would throw when the load finishes.
        loadBitmap(context, uri, width, height, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                callback.onLoaded(bitmap);
            }

            @Override
            public void onFailure() {
                callback.onFailed();
            }
        });
    }
}
