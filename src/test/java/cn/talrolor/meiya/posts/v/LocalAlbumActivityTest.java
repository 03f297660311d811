/*
 * Robolectric tests for picking photos for a post. LocalAlbumActivity queries a stub MediaStore
 * provider and groups the images into albums by folder. Tapping an album opens
 * LocalAlbumPreActivity with that album's photos and finishes the album screen. Confirming in the
 * preview posts an AddPhotoEvent and leaves the picks in LocalAlbumPreAdapter.selectedImages, a
 * static list that photos() clears before each test. The limit follows maxCount: 1 gives a counter
 * of 0/7, 6 allows only two picks. images(n) builds preview input directly, so the preview can be
 * tested without the album screen.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.common.m.AlbumEntity;
import cn.talrolor.meiya.common.m.LabelImage;
import cn.talrolor.meiya.posts.LocalAlbumPreAdapter;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Publish job, local album: the device's photos grouped by folder, then picked in the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class LocalAlbumActivityTest {

    /** The device's photo store: two in Camera, one in Screenshots. */
    public static class Photos extends ContentProvider {
        /**
         * Returning true marks the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort and returns the same three rows every time.
         * Camera rows are split by a Screenshots row, so grouping must gather rows that are not
         * adjacent.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Columns are display name, folder (bucket) name and file path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"a.jpg", "Camera", "/sdcard/DCIM/a.jpg"});
            c.addRow(new Object[]{"s.png", "Screenshots", "/sdcard/Pictures/s.png"});
            c.addRow(new Object[]{"b.jpg", "Camera", "/sdcard/DCIM/b.jpg"});
            return c;
        }
        /**
         * The remaining operations are not exercised and return nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Subscriber for the greenrobot EventBus, which delivers to methods named onEvent; it records
     * every AddPhotoEvent posted while registered.
     */
    public static class Catcher {
        final List<PublishPostActivity.AddPhotoEvent<?>> events = new ArrayList<>();
        public void onEvent(PublishPostActivity.AddPhotoEvent<?> e) { events.add(e); }
    }

    @Before
    public void photos() {
        // Registering under MediaStore.AUTHORITY makes the album screen's image query reach
        // Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // The selection list is static and outlives each test, so leftover picks would break the
        // counts.
        LocalAlbumPreAdapter.selectedImages.clear();
    }

    private static ArrayList<LabelImage> images(int n) {
        ArrayList<LabelImage> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            LabelImage img = new LabelImage();
            img.path = "file:///sdcard/DCIM/" + i + ".jpg";
            list.add(img);
        }
        return list;
    }

    @Test
    public void anAlbumOpensItsPhotosAndThePickedOnesGoToThePost() {
        // maxCount 1 is why the preview later shows a limit of 7.
        LocalAlbumActivity albums = Robolectric.buildActivity(LocalAlbumActivity.class,
                new Intent().putExtra("maxCount", 1)).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.local_album_listview);
        ListAdapter adapter = list.getAdapter();
        // Three photos in two folders give two albums.
        assertEquals(2, adapter.getCount());
        // Album order is not fixed by the test, so find which position holds Camera.
        int camera = "Camera".equals(((AlbumEntity) adapter.getItem(0)).name) ? 0 : 1;
        View row = adapter.getView(camera, null, list);
        // Camera holds a.jpg and b.jpg, so its count reads 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.album_imgage_count)).getText().toString());

        // A click on an album starts the preview and finishes this screen.
        list.performItemClick(row, camera, camera);

        Intent opened = shadowOf(albums).getNextStartedActivity();
        assertEquals(LocalAlbumPreActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(albums.isFinishing());
        @SuppressWarnings("unchecked")
        List<LabelImage> photos = (List<LabelImage>) opened.getSerializableExtra("images");
        assertEquals("file:///sdcard/DCIM/a.jpg", photos.get(0).path);
        assertEquals("file:///sdcard/DCIM/b.jpg", photos.get(1).path);

        Catcher catcher = new Catcher();
        EventBus.getDefault().register(catcher);
        try {
            LocalAlbumPreActivity preview = Robolectric.buildActivity(LocalAlbumPreActivity.class, opened).setup().get();
            GridView grid = (GridView) preview.findViewById(R.id.activity_local_album_pre_gv);
            TextView count = (TextView) preview.findViewById(R.id.local_album_pre_select_count);
            assertEquals("0/7", count.getText().toString());
            // Cell 1 is b.jpg; picking it moves the counter from 0/7 to 1/7.
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.image).performClick();
            assertEquals("1/7", count.getText().toString());

            // The right title text confirms the pick: one event is posted, the selection holds
            // b.jpg and the preview finishes.
            preview.findViewById(R.id.txttitleright).performClick();

            assertEquals(1, catcher.events.size());
            assertEquals(1, LocalAlbumPreAdapter.selectedImages.size());
            assertEquals("file:///sdcard/DCIM/b.jpg", LocalAlbumPreAdapter.selectedImages.get(0).path);
            assertTrue(preview.isFinishing());
        } finally {
            // Unregistering in finally keeps the catcher off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void onlyTheFreeSlotsCanBePickedAndAPickCanAlwaysBeUndone() {
        // Four images with maxCount 6 leave two free slots.
        Intent intent = new Intent().putExtra("images", images(4)).putExtra("maxCount", 6);
        LocalAlbumPreActivity preview = Robolectric.buildActivity(LocalAlbumPreActivity.class, intent).setup().get();
        GridView grid = (GridView) preview.findViewById(R.id.activity_local_album_pre_gv);
        TextView count = (TextView) preview.findViewById(R.id.local_album_pre_select_count);
        View[] cells = new View[4];
        for (int i = 0; i < 4; i++) cells[i] = grid.getAdapter().getView(i, null, grid).findViewById(R.id.image);

        cells[0].performClick();
        cells[1].performClick();
        // The third pick is refused with a toast, and the counter stays at 2/2.
        cells[2].performClick();
        assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", count.getText().toString());

        // Unpicking works at the limit: cell 1 off gives 1/2, then cell 2 on gives 2/2. The picks
        // are now images 0 and 2, with 2 appended at index 1.
        cells[1].performClick();
        cells[2].performClick();
        assertEquals("2/2", count.getText().toString());
        assertEquals(2, LocalAlbumPreAdapter.selectedImages.size());
        assertEquals("file:///sdcard/DCIM/2.jpg", LocalAlbumPreAdapter.selectedImages.get(1).path);
    }

    @Test
    public void backFromThePreviewReopensTheAlbums() {
        LocalAlbumPreActivity preview = Robolectric.buildActivity(LocalAlbumPreActivity.class,
                new Intent().putExtra("images", images(1)).putExtra("maxCount", 3)).setup().get();

        // The back icon restarts the album screen with the same maxCount and finishes the preview.
        preview.findViewById(R.id.txttitleleft_icon).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalAlbumActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("maxCount", 0));
        assertTrue(preview.isFinishing());
    }
}
