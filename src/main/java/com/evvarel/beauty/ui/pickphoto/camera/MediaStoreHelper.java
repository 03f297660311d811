package com.evvarel.beauty.ui.pickphoto.camera;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes new photos known to the device's gallery (media store), and decodes camera data.
 */
public class MediaStoreHelper {

    private MediaStoreHelper() {
    }

    /** Asks the media scanner to read the file, so galleries show it. */
    public static void notifyMediaScanner(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Adds a row for the file to the media store, then has it scanned. */
    public static void addImageToGallery(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
            // the scan below still reaches the store
        }
        notifyMediaScanner(context, file);
    }

    /** Stores the bitmap as a new image of the gallery; returns its uri, or null. */
    public static Uri saveToGallery(Context context, Bitmap bitmap) {
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "meiya-" + System.currentTimeMillis(), null);
        return url == null ? null : Uri.parse(url);
    }

    /** The JPEG the camera delivered, as a bitmap. */
    public static Bitmap decodeBitmap(Context context, byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
