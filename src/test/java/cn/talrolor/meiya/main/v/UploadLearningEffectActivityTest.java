/*
 * Tests the learning-effect upload screen for tutorial 1. Before each test, a content provider is
 * registered under the MediaStore authority and answers each image query with a PNG path in the
 * cache directory, two 8x8 PNGs named 1 and 2 are written there, and the seed user signs in.
 * pickTwoPhotos taps both image slots and answers each pick intent with a media URI ending in 1 or
 * 2, which the provider maps to those files. Each test then submits a message and compares the
 * server's copies rows before and after.
 */
package cn.talrolor.meiya.main.v;

import static cn.talrolor.meiya.posts.PostsTestSupport.signIn;
import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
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
import android.provider.MediaStore;
import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Main job: a signed-in user picks a before and an after photo, writes a message and uploads them as a
 * learning effect of a tutorial; an emoji-only message is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class UploadLearningEffectActivityTest {

    /** The photo store: each picked photo's file path. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort order. It always returns a one-row cursor
         * whose DATA column is the cache file named after the URI's last segment, so a URI ending
         * in 2 maps to cacheDir/2.png.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment() + ".png").getPath()});
            return c;
        }
        /**
         * The remaining operations just return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void photos() throws Exception {
        // Must run before pickTwoPhotos, so that the activity's queries on media URIs reach
        // Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"1", "2"}) {
            // The names 1 and 2 match the path segments pickTwoPhotos appends, so each picked URI
            // resolves to an existing file.
            FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png"));
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
        // Signs in after the files exist, so the upload runs as user 3.
        signIn();
    }

    private static UploadLearningEffectActivity pickTwoPhotos() {
        Intent intent = new Intent().putExtra("id", "1");
        UploadLearningEffectActivity activity = Robolectric.buildActivity(UploadLearningEffectActivity.class, intent).setup().get();
        for (int i = 1; i <= 2; i++) {
            activity.findViewById(i == 1 ? R.id.iv_first_image : R.id.iv_second_image).performClick();
            // getNextStartedActivity takes the intent the tap started, and the ACTION_PICK check
            // confirms each slot asks for a picked photo.
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Delivers RESULT_OK with URI 1 for the first slot and URI 2 for the second, in the
            // same order as the taps.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + i)));
        }
        return activity;
    }

    @Test
    public void twoPhotosAndAMessageAreUploadedAsTheTutorialsEffect() throws Exception {
        // Counted before the upload because the server outlives single tests, so rows from the
        // other test may already be there.
        int before = ApiServer.store().all("copies").size();
        UploadLearningEffectActivity activity = pickTwoPhotos();
        ((EditText) activity.findViewById(R.id.ev_message)).setText("照着画了一次");
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing is the success signal. If it never comes, the next assertion shows the latest
        // toast as the failure message.
        waitFor(() -> activity.isFinishing());

        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), activity.isFinishing());
        assertEquals(before + 1, ApiServer.store().all("copies").size());
        // Finds the row by its message, then checks tutorial 1 from the extra, user 3 as the
        // signed-in user, and both images.
        JsonObject copy = ApiServer.store().first("copies", "message", "照着画了一次");
        assertNotNull(copy);
        assertEquals(1, copy.get("tutorial_id").getAsInt());
        assertEquals(3, copy.get("user_id").getAsInt());
        assertEquals(2, copy.getAsJsonArray("images").size());
    }

    @Test
    public void anEmojiOnlyMessageIsRefused() throws Exception {
        int before = ApiServer.store().all("copies").size();
        UploadLearningEffectActivity activity = pickTwoPhotos();
        ((EditText) activity.findViewById(R.id.ev_message)).setText("\uD83D\uDE0A");
        activity.findViewById(R.id.tv_submit).performClick();
        // Never true, so the full 15-second wait runs and any request the submit started would
        // have landed before the count is compared.
        waitFor(() -> false);

        assertEquals("不能全是表情哦", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An unchanged count shows that the refused message sent nothing to the server.
        assertEquals(before, ApiServer.store().all("copies").size());
    }
}
