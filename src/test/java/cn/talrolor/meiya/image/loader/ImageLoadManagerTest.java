/*
 * Checks that the image load manager downloads a PNG served by the local API server and puts it
 * into an ImageView. The server is started once before the class and stopped after it. The test
 * starts a display call with a listener that stores either the bitmap or the failure type in a
 * one-slot array. It then pumps the main looper until that slot is filled or about five seconds
 * pass.
 */
package cn.talrolor.meiya.image.loader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.evvarel.meiya.SampleApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The image loader: shows an image downloaded from the server in an image view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ImageLoadManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void showsTheDownloadedImage() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener hand back a value the test can read. It
        // stays null until either callback runs.
        final Object[] result = new Object[1];
        ImageLoadManager manager = ImageLoadManager.getInstance();
        manager.display(ApiServer.baseUrl() + "/files/seed/banner1.png", view, manager.getThumbnailOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                        result[0] = loadedImage;
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                        // Storing the failure type, which is not a Bitmap, also ends the wait
                        // loop, and the assertion message then shows why the load failed.
                        result[0] = failReason.getType();
                    }
                });
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s in all. Idling runs whatever
        // has been posted to the main looper, so main-thread callbacks can arrive between sleeps.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The message is the failure type, or "null" if neither callback ran before the loop gave
        // up.
        assertTrue(String.valueOf(result[0]), result[0] instanceof Bitmap);
        assertNotNull(view.getDrawable());
    }
}
