package com.evvarel.meiya.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Image file helpers.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /**
     * The rotation (0, 90, 180 or 270 degrees) the file's EXIF orientation asks for; 0 when it has
     * none or cannot be read.
     */
    public static int getImageRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
