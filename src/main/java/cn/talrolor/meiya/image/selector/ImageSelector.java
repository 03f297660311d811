package cn.talrolor.meiya.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageSelector {

    Activity activity;

    public ImageSelector(Activity activity) {
        this.activity = activity;
    }

    /**
     * 选择多张图片，如果希望只选择一张图片，请使用 selectSingle
     * 
     * @param maxCount 最大选中数量
     * @param selectedImages 起始选中，用于恢复现场
     * @param minSize 图片尺寸的最小值（保证长宽都要大于这个值）
     */
    public void select(int maxCount, ArrayList<String> selectedImages, int minSize)
    {
        ImageSelectorFragment.startAsActivityForResult(activity, maxCount, selectedImages, minSize, 103, ImageSelectorFragment.MODE_NORMAL);
    }

    public void selectMax(int maxCount) {
        select(maxCount, null, -1);
    }

    /**
     * A max count of 1 puts the adapter in single mode: there is no OK button, and tapping an
     * image returns it at once.
     */
    public void selectSingle()
    {
        selectMax(1);
    }

    /** Whether an activity result answers an image selection (request 103). */
    public static boolean isSelectImageRequest(int requestCode)
    {
        return requestCode == 103;
    }

    /** The paths of the images a selection answered, or null. */
    public static ArrayList<String> parseResult(Intent intent)
    {
        return intent == null ? null : intent.getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES);
    }

    public boolean isSelectRequest(int requestCode)
    {
        return requestCode == 103;
    }

    /** Whether an activity result answers a select call (the static form the meiya screens use). */
    public static boolean isImageRequest(int requestCode) {
        return requestCode == 103;
    }

    /** The picked images' paths of a select result (the static form the meiya screens use). */
    public static ArrayList<String> getImagesFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES);
    }

    /**
     * 获得所有选择的图片路径
     * 
     * @return 所有选择的图片的绝对路径
     */
    public ArrayList<String> getSelectedImages(Intent intent)
    {
        return intent == null ? null : intent
                .getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES);
    }

    /**
     * 获得单张选择的图片路径，即所有选择图片的第一张
     * 
     * @return 单张选择的图片路径
     */
    public String getFirstImage(Intent intent)
    {
        ArrayList<String> images = getSelectedImages(intent);
        return images != null && !images.isEmpty() ? images.get(0) : null;
    }

    /**
     * Call camera to take photo
     * 
     * @param output where to save the photo
     */
    public static void takePhoto(Activity activity, Uri output, int requestCode)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Intent takePhotoIntent(Uri output)
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    public static File createPhotoFile()
    {
        return new File(GalleryManager.cameraDir, "meiya-" + System.currentTimeMillis() + ".jpg");
    }
}
