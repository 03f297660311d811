// Stand-in for the image helpers of the zuzhili framework library, which no registry serves: the
// members the app calls, written from the callers (sizes, scaling down, JPEG files).
package com.zuzhili.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VolleyImageUtils {

    /** Width and height of the image file, read from its header; 0 and 0 when unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** Scales the image down to fit maxWidth x maxHeight (keeping its shape) and saves it as JPEG. */
    public static void compressImage(File src, File dst, int maxWidth, int maxHeight, int quality) throws IOException {
        int[] size = getImageSize(src.getPath());
        if (size[0] == 0 || size[1] == 0) {
            throw new IOException("Not an image: " + src);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (size[0] / (options.inSampleSize * 2) >= maxWidth && size[1] / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Can't decode " + src);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try {
            compressBitmapToFile(bitmap, dst, quality);
        } finally {
            bitmap.recycle();
        }
    }

    public static void compressBitmapToFile(Bitmap bitmap, File file, int quality) throws IOException {
        saveBitmap(bitmap, file, quality);
    }

    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("Can't write " + file);
            }
        } finally {
            out.close();
        }
    }
}
