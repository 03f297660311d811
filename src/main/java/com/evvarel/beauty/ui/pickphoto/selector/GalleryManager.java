package com.evvarel.beauty.ui.pickphoto.selector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.evvarel.beauty.ui.pickphoto.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store, newest first, and groups them into buckets
 * (folders). ImageItem.path is the plain file path and timestamp the date it was added.
 */
public class GalleryManager {

    /** The bucket of every image on the device. */
    public static final int ALL_BUCKET_ID = 0;
    /** The bucket of the camera's own folder (DCIM/Camera). */
    public static final int CAMERA_BUCKET_ID = bucketIdOf(
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath());
    public static final int SELECT_MODE_DEFAULT = 0;

    private final Context context;
    private int selectMode = SELECT_MODE_DEFAULT;

    public GalleryManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The media store's bucket id: the hash of the lower-cased folder path. */
    public static int bucketIdOf(String folderPath) {
        return folderPath.toLowerCase().hashCode();
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    /** Every image, newest first. */
    public List<ImageItem> loadAllImages() {
        return query(null, null);
    }

    /** The images of one bucket, newest first; ALL_BUCKET_ID gives every image. */
    public List<ImageItem> loadBucketImages(int bucketId) {
        if (bucketId == ALL_BUCKET_ID) {
            return loadAllImages();
        }
        return query(MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{String.valueOf(bucketId)});
    }

    /** The "all images" bucket first, then one bucket per folder, each with its newest image as cover. */
    public List<Bucket> groupIntoBuckets(List<ImageItem> images) {
        List<Bucket> buckets = new ArrayList<>();
        Bucket all = new Bucket();
        all.bucketId = ALL_BUCKET_ID;
        all.name = "相机胶卷";
        if (!images.isEmpty()) {
            all.coverPath = images.get(0).path;
        }
        buckets.add(all);
        Map<Integer, Bucket> byId = new LinkedHashMap<>();
        for (ImageItem image : images) {
            File folder = new File(image.path).getParentFile();
            if (folder == null) {
                continue;
            }
            int id = bucketIdOf(folder.getAbsolutePath());
            if (!byId.containsKey(id)) {
                Bucket bucket = new Bucket();
                bucket.bucketId = id;
                bucket.name = folder.getName();
                bucket.coverPath = image.path;
                byId.put(id, bucket);
            }
        }
        buckets.addAll(byId.values());
        return buckets;
    }

    /** Every image, newest first (the selector screen's name for loadAllImages). */
    public List<ImageItem> queryImages() {
        return loadAllImages();
    }

    /** Buckets of the given images, as groupIntoBuckets. */
    public List<Bucket> getBuckets(List<ImageItem> images) {
        return groupIntoBuckets(images);
    }

    /** The images of one bucket, as loadBucketImages. */
    public List<ImageItem> getImages(int bucketId) {
        return loadBucketImages(bucketId);
    }

    /** The bucket with the given id, or null. */
    public Bucket findBucket(List<Bucket> buckets, int bucketId) {
        if (buckets != null) {
            for (Bucket bucket : buckets) {
                if (bucket.bucketId == bucketId) {
                    return bucket;
                }
            }
        }
        return null;
    }

    /** Drops the media store's row of an image whose file is gone (matched by its date added). */
    public void removeImage(long timestamp) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.DATE_ADDED + "=?", new String[]{String.valueOf(timestamp)}, null);
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && !new File(path).exists()) {
                    resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{String.valueOf(cursor.getLong(0))});
                }
            }
        } catch (RuntimeException ignored) {
            // no such row, or the store refuses: the next query shows what is there
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Every video on the device, newest first (added for the web video selector). */
    public List<com.evvarel.beauty.data.model.VideoInfo> loadVideos() {
        List<com.evvarel.beauty.data.model.VideoInfo> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT},
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                com.evvarel.beauty.data.model.VideoInfo video = new com.evvarel.beauty.data.model.VideoInfo();
                video.id = cursor.getInt(0);
                video.title = cursor.getString(1);
                video.path = cursor.getString(2);
                video.duration = cursor.getLong(3);
                video.width = cursor.getString(4);
                video.height = cursor.getString(5);
                if (video.path != null) {
                    videos.add(video);
                }
            }
        } catch (RuntimeException ignored) {
            // no media store or no permission: no videos
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videos;
    }

    private List<ImageItem> query(String selection, String[] args) {
        List<ImageItem> images = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                ImageItem item = new ImageItem();
                item.path = path;
                item.timestamp = cursor.getLong(1);
                images.add(item);
            }
        } catch (RuntimeException e) {
            // no readable media store (permission refused): an empty gallery
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }
}
