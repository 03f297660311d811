/*
 * Tests the square picture selector against a fake media provider. Gallery answers image queries
 * with one row whose file path is the static path, so each test writes a JPEG of a chosen size to
 * the cache directory, sets path and registers the provider under the "media" authority before it
 * builds the activity. The grid then holds the camera cell at position 0 and the picture at
 * position 1. A 600x600 picture swaps the content area to the square crop fragment, a 200x200 one
 * is refused with a toast, and each tap on the camera cell with permissions granted starts one
 * activity for result.
 */
package com.evvarel.meiya.ui.image.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.image.crop.SquareCropFragment;
import com.evvarel.meiya.ui.image.selector.ImageSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Picking a square picture: a gallery picture big enough goes on to the square crop; a smaller one is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SquareImageSelectorActivityTest {

    /** The gallery: one 600x600 picture in the camera album. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; each test, and
         * PickPhotoActivityTest, overwrites it before setupContentProvider, and the last value
         * written wins for the whole JVM.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, so every requested column exists; a URI
            // without "images" in it gets an empty cursor with those columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("images")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    // DATA gets the file path, the bucket name is "Camera", the bucket id is 42,
                    // and every other requested column reads 7; for example, a projection of DATA
                    // plus an id column yields {path, 7}.
                    row[i] = column.equals(MediaStore.Images.Media.DATA) ? path
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : column.equals(MediaStore.Images.Media.BUCKET_ID) ? 42 : 7;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only serves reads; its type lookup and every write return null or 0 and
            // change nothing.
            return null;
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
    public void thePickedPictureGoesOnToTheSquareCrop() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        final SquareImageSelectorActivity activity = Robolectric.buildActivity(SquareImageSelectorActivity.class).setup().get();
        Fragment selector = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(selector instanceof ImageSelectorFragment);
        GridView grid = (GridView) selector.getView().findViewById(R.id.gvImages);
        // A count of 2 means the camera cell plus the single row the provider returned.
        assertEquals(2, grid.getAdapter().getCount()); // the camera cell and the picture

        // Position 1 and id 1 select the picture rather than the camera cell at 0; no item view is
        // passed.
        grid.performItemClick(null, 1, 1);
        // The switch to the crop fragment may happen after the click returns, so the test polls
        // the content area until the crop fragment is there.
        MeiyaTestSupport.await(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof SquareCropFragment);
        Fragment crop = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The crop receives the same path that the provider reported in its DATA column.
        assertEquals(picture.getPath(), crop.getArguments().getString(SquareCropFragment.EXTRA_PICTURE_PATH));
    }

    @Test
    public void aPictureSmallerThanTheMinimumIsRefused() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        SquareImageSelectorActivity activity = Robolectric.buildActivity(SquareImageSelectorActivity.class).setup().get();
        Fragment selector = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ((GridView) selector.getView().findViewById(R.id.gvImages)).performItemClick(null, 1, 1);
        // The toast is read right after the click without any await, so the refusal must already
        // have shown by then.
        assertEquals("图片尺寸太小啦， 换一张图吧。", ShadowToast.getTextOfLatestToast());
        // After a refusal the selector fragment still occupies the content area; no crop was
        // started.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ImageSelectorFragment);
    }

    @Test
    public void withTheCameraAllowedEachTapOnTheCameraCellOpensTheCameraOnce() {
        // All three permissions are granted up front, so the test expects the tap to start the
        // camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SquareImageSelectorActivity activity = Robolectric.buildActivity(SquareImageSelectorActivity.class).setup().get();
        GridView grid = (GridView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.gvImages);
        // getNextStartedActivityForResult consumes what it returns, so non-null followed by null
        // shows that exactly one start was made; the second round shows that a repeat tap behaves
        // the same way.
        for (int tap = 0; tap < 2; tap++) {
            grid.performItemClick(null, 0, 0);
            assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }
}
