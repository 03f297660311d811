package com.evvarel.meiya.ui.image.selector;

import android.os.Environment;

import java.io.File;

/**
 * Where the meiya camera puts a photo it takes when its caller gives no path.
 */
public final class ImageSelector {
    private ImageSelector() {
    }

    /** A new file in the phone's camera folder for a photo about to be taken. */
    public static File createImageFile() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return new File(dir, "meiya-" + System.currentTimeMillis() + ".jpg");
    }
}
