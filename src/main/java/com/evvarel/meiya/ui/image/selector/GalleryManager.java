package com.evvarel.meiya.ui.image.selector;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.evvarel.beauty.ui.pickphoto.ImageItem;

/**
 * The phone's gallery as the camera screen sees it: its latest image, for the thumbnail.
 */
public class GalleryManager {
    /** The most recently added image of the gallery. */
    public static final int TYPE_LATEST = 0;

    private final Context context;

    public GalleryManager(Context context) {
        this.context = context;
    }

    /** The gallery's image of the given kind; null when there is none or it can't be read. */
    public ImageItem getLatestImage(int type) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            ImageItem item = new ImageItem();
            item.path = cursor.getString(0);
            item.timestamp = cursor.getLong(1);
            return item;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
