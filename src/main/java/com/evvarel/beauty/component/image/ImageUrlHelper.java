/*
 * Appends a sized thumbnail query to an image URL. The size comes either from explicit numbers or
 * from a view's layout parameters, falling back to its measured size. Every public resolve method
 * ends in resolveUrlFor, where the progressive flag and the stored preference decide whether the
 * WebP/interlace part is added. The class also reads a local file's header to tell whether it is a
 * GIF.
 */
package com.evvarel.beauty.component.image;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.imageformat.DefaultImageFormats;
import com.facebook.imageformat.ImageFormatChecker;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.preference.DebugPrefs;

import java.io.File;
import java.io.FileInputStream;

public class ImageUrlHelper {

    /**
     * Overwritten in the constructor with the debug preference value, and used only together with
     * each call's progressive flag in resolveUrlFor.
     */
    private boolean webpEnabled = true;

    public ImageUrlHelper() {
        DebugPrefs debugPrefs = new DebugPrefs(MyApplication.getInstance());
        webpEnabled = debugPrefs.isQiniuWebpSuffixDisabled();
    }

    public String resolveUrl(String url, ImageView view) {
        return resolveUrlForView(url, view, true);
    }

    public String resolveUrlForSize(String url, int width, int height) {
        return resolveUrlFor(url, width, height, true);
    }

    public String resolveUrlNoWebp(String url, ImageView view) {
        return resolveUrlForView(url, view, false);
    }

    public String resolveUrlForView(String url, ImageView view, boolean progressive) {
        int width = getViewWidth(view);
        int height = getViewHeight(view);
        return resolveUrlFor(url, width, height, progressive);
    }

    public String resolveUrlFor(String url, int width, int height, boolean progressive) {
        // Null becomes an empty string, which fails the http check and is returned unchanged. The
        // suffix is added only when both sizes are positive, the URL starts with http and it has
        // no imageView2 query yet, so a resolved URL is never suffixed twice.
        String newUrl = url == null ? "" : url;
        if (width > 0 && height > 0 && newUrl.startsWith("http") && !newUrl.contains("imageView2")) {
            //缩略图宽度上限为 640 或 750，高度上限为 4000
            int imageWidth;
            int imageHeight;

            // The width cap is 640 when the application reports ready, otherwise 750.
            boolean supportWebP = MyApplication.getInstance().isReady();
            if (supportWebP) {
                imageWidth = 640;
            } else {
                imageWidth = 750;
            }

            // Wider targets shrink to the cap and keep their ratio, e.g. 1080x1920 with a 640 cap
            // gives 1920*640/1080 = 1137 by integer division. Narrower targets are used as they
            // are.
            if (width > imageWidth) {
                imageHeight = height * imageWidth / width;
            } else {
                imageWidth = width;
                imageHeight = height;
            }

            // Height is then capped at 4000, with width scaled to match, e.g. 640x8000 becomes
            // 320x4000.
            if (imageHeight > 4000) {
                imageWidth = (int) (1.0F * imageWidth / imageHeight * 4000);
                imageHeight = 4000;
            }


            newUrl += ThumbnailUrlBuilder.thumbnailUrl(imageWidth, imageHeight, webpEnabled && progressive);
        }
        return newUrl;
    }


    public boolean isGifUri(Uri uri) {
        boolean isGif = false;
        File file = new File(uri.getPath());
        if (file != null) {
            // Any failure opening or reading the file is logged and the method returns false, so a
            // missing or remote path counts as not GIF.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                if (ImageFormatChecker.getImageFormat(inputStream) == DefaultImageFormats.GIF) {
                    isGif = true;
                }
            } catch (Exception e) {
                Logger.error("ImageUrlHelper", e.getMessage());
            }
        }
        return isGif;
    }

    private int getViewWidth(View view) {
        int width = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            width = layoutParams.width;
        }

        // Non-positive layout sizes, such as match_parent or wrap_content, fall back to the
        // measured width, which is 0 before layout; resolveUrlFor then leaves the URL without a
        // suffix.
        if (width <= 0) {
            width = view.getWidth();
        }
        return width;
    }

    private int getViewHeight(View view) {
        int height = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            height = lp.height;
        }

        if (height <= 0) {
            height = view.getHeight();
        }
        return height;
    }
}
