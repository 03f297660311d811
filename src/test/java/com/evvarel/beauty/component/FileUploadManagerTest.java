/*
 * Robolectric tests of FileUploadManager against the API replacement. Each test writes a JPEG into
 * the app's cache directory, uploads it through upload(), which subscribes and polls until a
 * result or an error arrives, then downloads the returned URL and compares bytes. A small plain
 * image comes back with its own size and exactly the original bytes; a large noisy one comes back
 * scaled down and matching the scaled file whose path is in the result.
 */
package com.evvarel.beauty.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.evvarel.beauty.SignIn;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.UploadedImage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/**
 * Uploads: FileUploadManager gets an upload token from the API and sends the image through the
 * Qiniu SDK to the upload host (the replacement when api.server.url is set), then hands back the
 * file's public URL, which serves the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploadManagerTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        // Fresh singletons and a signed-in seed user, so the upload token request is made as that
        // user.
        TestApp.fresh();
        SignIn.seedUser();
    }

    @Test
    public void uploadsAnImageAndHandsBackItsUrl() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.RGB_565);
        // A single solid colour keeps this 60 by 40 JPEG tiny, far below the size that would
        // trigger scaling, so it goes up unchanged.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        UploadedImage image = upload(photo);
        assertTrue(image.upload_url, image.upload_url.startsWith(ApiServer.baseUrl() + "/files/"));
        assertTrue(image.upload_url, image.upload_url.endsWith(".jpg"));
        assertEquals(60, image.width);
        assertEquals(40, image.height);
        // The downloaded bytes must equal the file on disk byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), download(image.upload_url));
    }

    @Test
    public void aLargePhotoIsUploadedScaledDown() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "large.jpg");
        // Noise, so the JPEG is well over the 512 KiB below which files go up untouched.
        int[] pixels = new int[1620 * 1080];
        // A fixed seed makes the noise, and so the file, the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to opaque; only the RGB bits are random.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 1620, 1080, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        UploadedImage image = upload(photo);
        assertEquals(1080, image.width);
        // Both sides are scaled by the same factor, 2/3: 1620 by 1080 becomes 1080 by 720.
        assertEquals(720, image.height);
        // The upload is compared with the file at image.filepath, the scaled copy, not with the
        // original photo.
        assertArrayEquals(Files.readAllBytes(new File(image.filepath).toPath()), download(image.upload_url));
    }

    /** Uploads the photo through the app's FileUploadManager and waits for its answer. */
    private static UploadedImage upload(File photo) throws Exception {
        // onNext and onError both store into the same reference, so it holds either the
        // UploadedImage or the Throwable, whichever arrives; Waits polls it from the test thread.
        AtomicReference<Object> result = new AtomicReference<>();
        FileUploadManager.getDefaultInstance().uploadImage(photo.getPath(), null)
                .subscribe(result::set, result::set);
        Waits.until(() -> result.get() != null);
        // An error is rethrown with its cause, so the test fails with the upload's own exception
        // instead of a ClassCastException.
        if (result.get() instanceof Throwable) {
            throw new AssertionError("upload failed", (Throwable) result.get());
        }
        return (UploadedImage) result.get();
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
