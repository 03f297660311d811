package com.evvarel.meiya.ui.image.selector;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's gallery as the camera screen sees it: its latest image, for the thumbnail.
 */
public class GalleryManager {
    /** The most recently added image of the gallery. */
    public static final int TYPE_LATEST = 0;
    /** The id of the album of every picture, which loadBuckets puts first. */
    public static final int ALL_BUCKET_ID = 0;
    /** The album of the camera's folder (the gallery's bucket id is the hash of the folder's lower-case path). */
    public static final int cameraBucketId = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera")
            .getPath().toLowerCase().hashCode();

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

    /** The albums that hold pictures, the one with the newest picture first; the cover is its newest picture. */
    public List<Bucket> queryBuckets() {
        List<Bucket> buckets = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(0);
                if (findBucket(buckets, id) == null) {
                    Bucket bucket = new Bucket();
                    bucket.id = id;
                    bucket.name = cursor.getString(1);
                    bucket.coverPath = cursor.getString(2);
                    buckets.add(bucket);
                }
            }
        } catch (RuntimeException e) {
            // no readable gallery: no albums
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return buckets;
    }

    /** The albums with the album of every picture ("相机胶卷", covered by the newest picture) put first. */
    public List<Bucket> loadBuckets(List<Bucket> buckets) {
        List<Bucket> result = new ArrayList<>();
        Bucket all = new Bucket();
        all.id = ALL_BUCKET_ID;
        all.name = "相机胶卷";
        ImageItem latest = getLatestImage(TYPE_LATEST);
        if (latest != null) {
            all.coverPath = latest.path;
        }
        result.add(all);
        if (buckets != null) {
            result.addAll(buckets);
        }
        return result;
    }

    /** The pictures of an album, newest first; ALL_BUCKET_ID gives every picture. */
    public List<ImageItem> queryImages(int bucketId) {
        List<ImageItem> images = new ArrayList<>();
        Cursor cursor = null;
        try {
            boolean all = bucketId == ALL_BUCKET_ID;
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    all ? null : MediaStore.Images.Media.BUCKET_ID + " = ?",
                    all ? null : new String[]{String.valueOf(bucketId)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.id = cursor.getInt(0);
                item.path = cursor.getString(1);
                item.timestamp = cursor.getLong(2);
                images.add(item);
            }
        } catch (RuntimeException e) {
            // no readable gallery: no pictures
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return images;
    }

    /** The album of buckets with that id, or null. */
    public static Bucket findBucket(List<Bucket> buckets, int bucketId) {
        if (buckets != null) {
            for (Bucket bucket : buckets) {
                if (bucket.id == bucketId) {
                    return bucket;
                }
            }
        }
        return null;
    }

    /** The albums with the camera's album ("相机胶卷") put first, made empty when it holds no picture yet. */
    public List<Bucket> getBuckets(List<Bucket> buckets) {
        List<Bucket> result = new ArrayList<>();
        Bucket camera = null;
        if (buckets != null) {
            for (Bucket bucket : buckets) {
                if (bucket.id == cameraBucketId && camera == null) {
                    camera = bucket;
                } else {
                    result.add(bucket);
                }
            }
        }
        if (camera == null) {
            camera = new Bucket();
            camera.id = cameraBucketId;
        }
        camera.name = "相机胶卷";
        result.add(0, camera);
        return result;
    }

    /** The pictures of an album, newest first. */
    public List<ImageItem> getImages(int bucketId) {
        return queryImages(bucketId);
    }
}
