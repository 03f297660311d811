/*
 * Drives the add-picture flow from the publish screen to the selector and back. A stub media-store
 * provider reports one photo, whose file the test writes itself. The add tile's started intent is
 * replayed into a hosted selector activity. There the test picks the photo, confirms, checks that
 * the result intent carries the photo's path, and feeds that result back to the publish screen,
 * whose count must read 1. The provider's static path field must be set before the selector
 * queries the gallery.
 */
package cn.talrolor.meiya.image.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.post.PublishPostActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** The image selector, as meiya's topic publishing opens it: lists the gallery's photos and returns the ones picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ImageSelectorFragmentTest {

    /** The device gallery, holding one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * The path the stub returns in the DATA column. It is static so the test can set it on the
         * class before registering an instance.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns this same single row, whatever URI, projection, selection or
            // order is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA});
            // The row holds id 1, bucket 7 named Camera, date taken 1, and the path of the test's
            // photo.
            cursor.addRow(new Object[]{1L, 7, "Camera", 1L, photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPhotoReturnsToThePost() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a real 64x64 PNG, so the path the provider reports names a file that exists and
        // can be decoded.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Gallery.photo = photo.getPath();
        // Registering under the media store authority sends the app's gallery queries to this stub
        // instead of the device provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());

        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        publish.findViewById(R.id.ivEmpty).performClick(); // the add-picture tile
        // The add tile starts the selector. Building the selector activity from that same intent
        // gives it the extras the publish screen chose.
        Intent started = shadowOf(publish).getNextStartedActivity();
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, started).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.gv_images);
        // The grid holds one more item than the gallery's single photo, and the photo is taken to
        // be at position 1.
        assertEquals(2, grid.getAdapter().getCount());
        // Builds a fresh view for position 1 and clicks it with id 1, so no layout pass is needed.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        activity.findViewById(R.id.tv_ok).performClick(); // up to 8 may be picked: done

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(photo.getPath(),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(ImageSelectorFragment.ARG_SELECTED_IMAGES).get(0));
        // The started intent serves as the request that the result answers, so the publish screen
        // receives it as the reply to its own start.
        shadowOf(publish).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("1", ((TextView) publish.findViewById(R.id.tvCount)).getText().toString());
    }
}
