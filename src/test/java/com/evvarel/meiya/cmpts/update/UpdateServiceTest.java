/*
 * Starts UpdateService through Robolectric's service controller with a download URL on the local
 * ApiServer and a version string. It waits until AppPreference records the download as complete.
 * It then checks that the downloaded file has bytes and that an activity was started for the
 * Android package-archive MIME type.
 */
package com.evvarel.meiya.cmpts.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.AppPreference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The update service downloads the new version from the server and asks to install it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class UpdateServiceTest {
    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // startAndConfigure returns the server's base URL, kept so the test can point the service
        // at one of its files.
        url = ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void downloadsTheApkAndStartsTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Any file the server hosts will do as the download, since the test checks only that bytes
        // arrived.
        Intent start = new Intent(app, UpdateService.class).putExtra("url", url + "/files/seed/1.png").putExtra("version", "9.9.9");
        // create followed by startCommand hands the intent to the service as a normal start would.
        final UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();

        // The download completes asynchronously, so the test polls the preference flag instead of
        // reading the service at once.
        MeiyaTestSupport.await(() -> new AppPreference(app).isDownloadComplete());

        assertTrue(service.apkFile.length() > 0);
        // The install request is the next activity the application started, identified by its MIME
        // type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
