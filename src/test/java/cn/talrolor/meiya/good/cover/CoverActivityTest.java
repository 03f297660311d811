/*
 * Walks the cover picker from a fake gallery to the publish screen. A test content provider
 * registered under the media store authority serves one photo row, which points at a real 400x400
 * PNG written to the app's files directory. The test picks that photo from the grid and then works
 * the tag editor fragment that stacks on top. Next is refused without a brand. A brand and a price
 * are then fed back as activity results. Next then starts publishing with the image path and good
 * info and finishes the cover screen.
 */
package cn.talrolor.meiya.good.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import cn.talrolor.meiya.common.m.Brand;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.good.publish.GoodPublishActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Cover job: a square gallery photo becomes the good's cover; with a brand (and a price) tagged, Next opens publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CoverActivityTest {

    /** The device gallery, holding one square photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Path reported by every query. It is static and set before registration because the
         * framework creates the provider and cannot pass it in.
         */
        static String photo;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order, and always returns the same single
         * row, so the picker sees exactly one image whatever it asks for. The columns are id,
         * bucket id, bucket name, date taken and file path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{1L, 7, "Camera", 1L, photo});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aSquarePhotoWithABrandGoesOnToPublishing() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A real file is written because the gallery row only carries a path. That same path is
        // expected back in the publish intent.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Gallery.photo = photo.getPath();
        // Must come after photo is set. From here on, media store queries made by the activity
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        CoverActivity activity = Robolectric.buildActivity(CoverActivity.class).setup().get();
        // Lets the picker's gallery loading, posted to the main looper, finish before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.gv_images);
        // Clicks grid position 1 with id 1, passing the adapter's own view for that position so
        // the click handler gets a real row view.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // the tag editor stacks over the picker, which has a Next of its own
        java.util.List<android.support.v4.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is the top one. Finding Next inside its view avoids the
        // picker's own button with the same id.
        android.view.View editor = shown.get(shown.size() - 1).getView();
        editor.findViewById(R.id.nav_btn_next).performClick(); // no brand yet: stays
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idle(); // taps are debounced until the looper runs
        editor.findViewById(R.id.good_info_edit_btn_brand).performClick();
        Brand brand = new Brand();
        brand.id = 1;
        brand.name = "美宝莲";
        // Answers the screen that the brand button started with a Brand extra, as if a brand had
        // been picked there.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("brand", brand));
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.good_info_edit_price).performClick();
        // The price button must start GoodPriceActivity. Its result carries the price as a string
        // under "price".
        Intent priceScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodPriceActivity.class.getName(), priceScreen.getComponent().getClassName());
        shadowOf(activity).receiveResult(priceScreen, Activity.RESULT_OK, new Intent().putExtra("price", "199"));

        shadowOf(Looper.getMainLooper()).idle();
        // With a brand and a price set, this second Next is accepted.
        editor.findViewById(R.id.nav_btn_next).performClick();

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertNotNull(publish);
        assertEquals(GoodPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(photo.getPath(), publish.getStringExtra("image_path"));
        GoodInfo info = (GoodInfo) publish.getSerializableExtra("good_info");
        assertEquals(1, info.brandId);
        assertEquals("美宝莲", info.brandName);
        assertEquals("199", info.price);
        // A brand coordinate is filled in even though the test never placed the tag.
        assertNotNull(info.brandCoordinate);
        assertTrue(activity.isFinishing());
    }
}
