/*
 * Contract for showing an image URL in the app's image view, optionally with ImageOptions, and for
 * fetching the image as a File reported through a success-or-error callback.
 */
package com.evvarel.beauty.component.image;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;

import java.io.File;

public interface ImageLoader {

    void display(String url, MyDefaultImageView imageView);

    void displayWithOptions(String url, MyDefaultImageView imageView, ImageOptions options);

    void loadFile(String url, ImageFileCallback callback);

    interface ImageFileCallback {
        void onFileReady(File file);
        void onError(Exception e);
    }
}
