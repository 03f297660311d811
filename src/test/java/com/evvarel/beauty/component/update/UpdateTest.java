/*
 * Publishes version rows on the API server and checks what UpdateChecker reports through its
 * callback, then runs UpdateService on an offered version. The check helper turns each callback
 * outcome into one value and polls until it arrives. The publish helper inserts a row whose
 * download URL is a seed file. After a download, the test compares the saved file byte for byte
 * with a direct fetch and inspects the installer intent. The per-test setup points shared storage
 * and FileProvider at the folder CacheManager fixed on first load.
 */
package com.evvarel.beauty.component.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.CacheManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/**
 * Update: UpdateChecker asks the replacement for the latest version and offers it only when it is
 * newer than the installed 4.1.2.1131; UpdateService downloads the file that version names and
 * hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
        // CacheManager keeps the shared-storage folder of the first test that loaded it (a
        // static); point this test's shared storage, and the FileProvider's roots, at it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(CacheManager.externalStorageDir));
        // FileProvider keeps its path strategies in the static sCache; clearing it makes them be
        // rebuilt against the storage set just above.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Set only by onUpdateAvailable and read after a check, so it holds the force flag of the most
     * recent offer.
     */
    private static boolean forced;

    /**
     * Each outcome maps to one value: an Update object, the string "none", or an AssertionError
     * carrying the error message. Because of that, a failed check shows up as a mismatch in the
     * caller's assertEquals or cast.
     */
    private static Object check() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        UpdateChecker checker = new UpdateChecker(MyApplication.getInstance());
        checker.setCallback(new UpdateCallback() {
            @Override
            public void onUpdateAvailable(boolean force, Update update) {
                forced = force;
                answer.set(update);
            }

            @Override
            public void onNoUpdate() {
                answer.set("none");
            }

            @Override
            public void onError(String message) {
                answer.set(new AssertionError(message));
            }
        });
        checker.checkUpdate();
        Waits.until(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Platform 2 and a URL to a seed file make a row the checker can offer and the service can
     * download.
     */
    private static JsonObject publish(String version) {
        JsonObject row = new JsonObject();
        row.addProperty("version", version);
        row.addProperty("platform", 2);
        row.addProperty("introduction", "新版本");
        row.addProperty("url", ApiServer.baseUrl() + "/files/seed/start.png");
        return ApiServer.store().insert("versions", row);
    }

    @Test
    public void newerVersionIsOfferedAndItsFileDownloaded() throws Exception {
        publish("4.1.1");
        // 4.1.1 is older than the installed 4.1.2.1131, so nothing is offered yet.
        assertEquals("none", check());
        publish("4.2.0");
        Update update = (Update) check();
        assertEquals("4.2.0", update.getVersion());

        Intent download = new Intent(MyApplication.getInstance(), UpdateService.class)
                .putExtra("url", update.getUrl()).putExtra("version", update.getVersion());
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        UpdatePrefs prefs = new UpdatePrefs(MyApplication.getInstance());
        // The success flag in UpdatePrefs is the only completion signal, so the test polls it; the
        // next line checks that the in-progress flag has been cleared.
        Waits.until(prefs::isDownloadSuccess);

        assertFalse(prefs.isDownloadInProgress());
        // The file name is "meiya" followed by the version and ".apk", kept in
        // CacheManager.tempDir.
        File apk = new File(CacheManager.tempDir, "meiya4.2.0.apk");
        // The saved bytes must equal the same URL fetched directly, which shows the whole file was
        // written.
        assertArrayEquals(fetch(update.getUrl()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("meiya4.2.0.apk"));
    }

    @Test
    public void onlyTheListedVersionsAreOfferedAndForcedOnes() throws Exception {
        // update_app_version lists only 4.0.1 and 4.0.2, so the installed 4.1.2.1131 is not
        // offered this release.
        publish("4.3.0").addProperty("update_app_version", "4.0.1,4.0.2");
        assertEquals("none", check());

        JsonObject forcedRelease = publish("4.3.1");
        forcedRelease.addProperty("update_app_version", "4.1.2.1131");
        // Both fields name the installed version, so the check offers 4.3.1 and reports it as
        // forced.
        forcedRelease.addProperty("force_update", "4.1.2.1131");
        assertEquals("4.3.1", ((Update) check()).getVersion());
        assertTrue(forced);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 8192
            // bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
