package com.evvarel.beauty.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads the size of image files and writes bitmaps to files.
 */
public class BitmapFileUtils {

    private BitmapFileUtils() {
    }

    /** {width, height} of the image file, without decoding it; {-1, -1} when it is not an image. */
    public static int[] getImageSize(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** Writes the bitmap as a JPEG of the given quality (0-100). */
    public static void saveJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG not written: " + file);
            }
        } finally {
            out.close();
        }
    }
}
