package com.evvarel.beauty.ui.pickphoto.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the image selector screen (ImageSelectorFragment) for a result and reads the paths it
 * returns; also makes the files and intents for taking a photo.
 */
public class ImageSelector {

    public static final int REQUEST_CODE_SELECT = 103;

    private Activity activity;
    private Fragment fragment;

    public ImageSelector(Activity activity) {
        this.activity = activity;
    }

    public ImageSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Up to maxCount images, starting from selectedImages; minSize above zero refuses smaller
     * images.
     */
    public void select(int maxCount, ArrayList<String> selectedImages, int minSize) {
        if (fragment != null) {
            ImageSelectorFragment.startAsActivityForResult(fragment, maxCount, selectedImages, minSize, REQUEST_CODE_SELECT, ImageSelectorFragment.MODE_NORMAL);
        } else {
            ImageSelectorFragment.startAsActivityForResult(activity, maxCount, selectedImages, minSize, REQUEST_CODE_SELECT, ImageSelectorFragment.MODE_NORMAL);
        }
    }

    /** One image. */
    public void openSelector() {
        select(1, null, -1);
    }

    /** One image (as openSelector). */
    public void pickImage() {
        openSelector();
    }

    public boolean isSelectRequest(int requestCode) {
        return requestCode == REQUEST_CODE_SELECT;
    }

    public boolean isRequestCode(int requestCode) {
        return isSelectRequest(requestCode);
    }

    public ArrayList<String> getSelectedImages(Intent data) {
        return data == null ? null : data.getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES);
    }

    /** The first selected image, or null. */
    public String getImagePath(Intent data) {
        ArrayList<String> images = getSelectedImages(data);
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    private static File photoDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir;
    }

    /** A new file in the camera folder for a photo about to be taken. */
    public static File createImageFile() {
        return new File(photoDir(), "meiya-" + System.currentTimeMillis() + ".jpg");
    }

    public static File createTempFile() {
        return createImageFile();
    }

    public static File getDefaultSaveFile() {
        return createImageFile();
    }

    /** The system camera, writing its photo to output. */
    public static Intent getCameraIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getImageIntent(Uri output) {
        return getCameraIntent(output);
    }
}
