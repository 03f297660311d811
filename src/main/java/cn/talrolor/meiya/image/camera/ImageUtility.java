package cn.talrolor.meiya.image.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Image file helpers for the camera.
 */
public class ImageUtility {

    /** Asks the media scanner to read the new photo, so that galleries show it. */
    public static void notifyGallery(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
