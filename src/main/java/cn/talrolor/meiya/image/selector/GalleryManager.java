/*
 * Queries the device's external image store for albums and their images, newest first, and deletes
 * image rows by id. Album ids are compared with a camera album id worked out at class load from
 * the external storage path. withCameraBucket uses that id to put the camera album first under a
 * fixed name, even when the album has no images. Each query closes its cursor before it returns
 * plain Bucket or Image objects.
 */
package cn.talrolor.meiya.image.selector;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import cn.talrolor.meiya.aa.application.APP;

import com.evvarel.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryManager {

    public static final Logger logger = APP.loggerFactory.getLogger("GalleryManager");

    public static final String cameraDir = Environment.getExternalStorageDirectory()
            .toString() + "/DCIM/Camera";
    /**
     * This is computed once when the class loads, from cameraDir through bucketIdOf, and is
     * matched against BUCKET_ID values.
     */
    public static final int cameraBucketId = bucketIdOf(cameraDir);

    protected Context context;

    public GalleryManager(Context context) {
        // The application context is kept so that the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static int bucketIdOf(String bucketPath)
    {
        // bucket id is the hash of the lowercased directory path
        return bucketPath.toLowerCase().hashCode();
    }

    public List<Bucket> queryBuckets()
    {
        String[] projections = new String[] {Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
                Media.DATE_TAKEN, Media.DATA
        };

        Uri uri = Media.EXTERNAL_CONTENT_URI;
        // The provider puts the selection inside parentheses in its WHERE clause. This text closes
        // that group and appends a GROUP BY on the first two projected columns, which gives one
        // row per album. The sort then orders albums by their newest DATE_TAKEN.
        Cursor cursor = context.getContentResolver().query(uri, projections, "1) GROUP BY 1,(2", null, "MAX(" + Media.DATE_TAKEN + ") DESC");
        logger.debug("queryBuckets: count " + cursor.getCount());

        List<Bucket> buckets = new ArrayList<Bucket>();
        // An empty store gives an empty list, not null.
        if (cursor.moveToFirst())
        {
            int bucketIdColumn = cursor.getColumnIndex(Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
            int coverPathColumn = cursor.getColumnIndex(Media.DATA);

            do
            {
                int bucketId = cursor.getInt(bucketIdColumn);
                String bucketName = cursor.getString(bucketNameColumn);
                String cover = cursor.getString(coverPathColumn);

                Bucket bucket = new Bucket();
                bucket.name = bucketName;
                bucket.bucketId = bucketId;
                bucket.coverPath = cover;

                buckets.add(bucket);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return buckets;
    }

    public List<Image> queryImages(int bucketId)
    {
        // Selects only this album's rows, with the id passed as a bound argument, newest photo
        // first.
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[] {Media._ID, Media.DATA
                },
                Media.BUCKET_ID + "=?", new String[] {bucketId + ""
                },
                Media.DATE_TAKEN + " desc");

        List<Image> images = new ArrayList<Image>();
        if (cursor.moveToFirst())
        {
            int pathIndex = cursor.getColumnIndex(Media.DATA);
            int idIndex = cursor.getColumnIndex(Media._ID);

            do
            {
                String path = cursor.getString(pathIndex);

                Image image = new Image();
                image.imageId = cursor.getLong(idIndex);
                image.path = path;

                images.add(image);

            } while (cursor.moveToNext());

        }

        cursor.close();
        return images;
    }

    public List<Bucket> withCameraBucket(List<Bucket> buckets)
    {
        // Works on a copy, so the caller's list is left unchanged.
        List<Bucket> newBuckets = new ArrayList<Bucket>(buckets);

        Bucket cameraBucket = null;
        for (Iterator<Bucket> itr = newBuckets.iterator(); itr.hasNext();)
        {
            Bucket bucket = itr.next();
            // Only the first matching album is moved, because the loop stops there.
            if (bucket.bucketId == cameraBucketId)
            {
                cameraBucket = bucket;
                itr.remove();
                break;
            }
        }

        // With no camera photos, an empty album is made with only the id set, so its coverPath
        // stays at the empty default.
        if (cameraBucket == null)
        {
            cameraBucket = new Bucket();
            cameraBucket.bucketId = cameraBucketId;
        }
        cameraBucket.name = "相机胶卷";

        // Index 0 makes the camera album the default that the selector opens.
        newBuckets.add(0, cameraBucket);
        return newBuckets;
    }

    /**
     * Returns only the newest image's path, with imageId left at 0, or null when the album is
     * empty.
     */
    public Image queryCover(int bucketId)
    {
        Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[] {Media.DATA
                },
                Media.BUCKET_ID + "=?", new String[] {bucketId + ""
                },
                Media.DATE_TAKEN + " desc");

        Image image = null;
        if (cursor.moveToFirst())
        {
            int pathIndex = cursor.getColumnIndex(Media.DATA);
            String path = cursor.getString(pathIndex);

            image = new Image();
            image.path = path;
        }

        cursor.close();
        return image;
    }

    public void deleteImage(long imageId)
    {
        // The selector calls this when a listed file no longer exists, so that the stale row stops
        // being listed.
        context.getContentResolver().delete(Media.EXTERNAL_CONTENT_URI,
                Media._ID + "=?",
                new String[] {imageId + ""
                });
    }

}
