package com.evvarel.meiya.ui.image.selector;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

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

    /** A new file in the camera folder for a photo to be taken. */
    public static File createPhotoFile() {
        return createImageFile();
    }

    /** The system camera, told to write its photo to output. */
    public static Intent createTakePhotoIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /** Same as createTakePhotoIntent. */
    public static Intent getCameraIntent(Uri output) {
        return createTakePhotoIntent(output);
    }
}
