/*
 * Points the log upload at a JDK HttpServer on a free local port through the api.server.url system
 * property, and queues every request body the server receives. Each test initialises Analytics
 * with false, the release case, and writes logs through Logger, LogManager or a new ServerLogger.
 * It then polls either the body queue for the uploaded JSON array or the file
 * Beauty/temp/ServerLog in the app's files directory. The status field decides whether the server
 * accepts or refuses a batch. Waits also idle the main looper, because some results are delivered
 * there.
 */
package com.evvarel.baselibrary.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import com.evvarel.baselibrary.Analytics;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Release builds send INFO and ERROR logs to the log server in batches; a batch the server refuses
 * is kept in a file for later.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerLoggerTest {
    private static HttpServer server;
    /**
     * Bodies arrive on the server's threads and are taken on the test thread, so a blocking queue
     * carries them and lets poll wait with a timeout.
     */
    private static final LinkedBlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * volatile, so that a status set by the test thread is seen by the server's handler thread.
     */
    private static volatile int status = 200;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is recorded before the answer is sent, so it is queued even when status
            // refuses the batch.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // The system property carries the server address, with the chosen port, to the code under
        // test.
        System.setProperty("api.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void reset() {
        // Tests that refuse batches set status to 500; restoring it and clearing the queue keeps
        // one test's status or bodies from reaching the next test.
        status = 200;
        bodies.clear();
    }

    @Test
    public void releaseBuildUploadsInfoLogsOnFlush() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), false);
        Analytics.getInstance().setAppVersion("4.1.2");
        Analytics.getInstance().setUser(42L, "alice");

        // The debug log must stay out of the batch, so with only the info log sent the batch holds
        // exactly 1 entry.
        Logger.debug("Feed", "not sent");
        Logger.info("Feed", "loaded 20 items");
        // flush sends the pending batch now, rather than waiting for the timed upload.
        LogManager.getInstance().flush();

        // Waits up to 10 s for the upload; a null body would make the JSONArray constructor throw.
        String body = bodies.poll(10, TimeUnit.SECONDS);
        JSONArray logs = new JSONArray(body);
        assertEquals(1, logs.length());
        JSONObject log = logs.getJSONObject(0);
        assertEquals("loaded 20 items", log.getString("message"));
        assertEquals("info", log.getString("level"));
        assertEquals("Feed", log.getString("type"));
        // app joins a fixed prefix with the version set above, giving Sample_Android-4.1.2, and
        // host carries the user name and id passed to setUser.
        assertEquals("Sample_Android-4.1.2", log.getString("app"));
        assertEquals("userName = alice userId=42", log.getString("host"));
    }

    @Test
    public void refusedBatchIsStoredInTheTempFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.init(app, false);
        // Status 500 makes the server refuse this batch.
        status = 500;

        Logger.error("Pay", "charge failed");
        LogManager.getInstance().flush();
        // Waits for the refused request to reach the server; the disk write comes after that
        // refusal.
        bodies.poll(10, TimeUnit.SECONDS);

        File stored = new File(app.getFilesDir(), "Beauty/temp/ServerLog");
        // Polls up to 100 rounds of 50 ms (about 5 s) until the file exists and is not empty,
        // idling the main looper each round.
        for (int i = 0; i < 100 && !(stored.exists() && stored.length() > 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("failed batch kept on disk", stored.exists());
        JSONArray logs = new JSONArray(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals("charge failed", logs.getJSONObject(0).getString("message"));
        assertEquals("error", logs.getJSONObject(0).getString("level"));
    }

    @Test
    public void twoRefusedBatchesAreBothKeptInTheTempFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.init(app, false);
        status = 500;
        // Uses a ServerLogger of its own and flushes it directly.
        ServerLogger logger = new ServerLogger();
        File stored = new File(app.getFilesDir(), "Beauty/temp/ServerLog");

        logger.log(Log.ERROR, "Pay", "charge failed");
        logger.flush();
        // The first refused batch must be in the file before the second is sent; afterwards the
        // file must hold both, oldest first, so the second write adds to the file instead of
        // replacing it.
        storedLogs(stored, 1);
        logger.log(Log.ERROR, "Pay", "refund failed");
        logger.flush();

        JSONArray logs = storedLogs(stored, 2);
        assertEquals("charge failed", logs.getJSONObject(0).getString("message"));
        assertEquals("refund failed", logs.getJSONObject(1).getString("message"));
    }

    @Test
    public void storedLogsStayWhenTheirUploadIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.init(app, false);
        status = 500;
        ServerLogger logger = new ServerLogger();
        File stored = new File(app.getFilesDir(), "Beauty/temp/ServerLog");
        logger.log(Log.ERROR, "Pay", "charge failed");
        logger.flush();
        storedLogs(stored, 1);
        // Drops the first refused upload, so the next body seen is the retry of the stored logs.
        bodies.clear();

        // Moves the main looper's clock forward 62 s, past the one-minute loop, so the timed
        // upload of stored logs can run.
        ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && bodies.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The stored log is sent again, and with the server still answering 500 the file still
        // holds it afterwards.
        assertEquals("charge failed", new JSONArray(bodies.poll()).getJSONObject(0).getString("message"));
        assertEquals("charge failed", storedLogs(stored, 1).getJSONObject(0).getString("message"));
    }

    @Test
    public void aReleaseCrashIsOnDiskBeforeItIsPassedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.init(app, false);

        // The file is read straight after handleCrash returns with no wait, so the crash must be
        // on disk before that call returns.
        LogManager.getInstance().handleCrash(Thread.currentThread(), new IllegalStateException("adapter lost its items"));

        File stored = new File(app.getFilesDir(), "Beauty/temp/ServerLog");
        String logs = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
        assertTrue(logs.contains("adapter lost its items"));
    }

    @Test
    public void logsInTheFirstSecondStartOneMinuteLoop() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), false);
        ServerLogger logger = new ServerLogger();
        for (int i = 0; i < 3; i++) {
            logger.log(Log.INFO, "Feed", "loaded page " + i);
        }
        // The first log starts the loop; 30 s of looper time is still short of a minute, so a 2 s
        // poll must find nothing.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull("nothing sent before the minute is up", bodies.poll(2, TimeUnit.SECONDS));
        // Another 32 s makes 62 s in all, past the minute, and all 3 logs must go out in a single
        // batch.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        assertEquals(3, new JSONArray(bodies.poll(10, TimeUnit.SECONDS)).length());
    }

    @Test
    public void logsFromTwoThreadsAreAllSent() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), false);
        ServerLogger logger = new ServerLogger();
        // Two threads each log 500 entries to the same logger at the same time; 2 × 500 gives the
        // 1000 expected.
        Thread[] pool = new Thread[2];
        for (int t = 0; t < pool.length; t++) {
            final String tag = "Upload" + t;
            pool[t] = new Thread(() -> {
                for (int i = 0; i < 500; i++) {
                    logger.log(Log.INFO, tag, "part " + i + " sent");
                }
            });
            pool[t].start();
        }
        for (Thread thread : pool) {
            thread.join();
        }
        // Both threads are joined first, so all 1000 log calls have returned before the flush.
        logger.flush();

        int sent = 0;
        // Keeps polling while bodies arrive, counting across however many batches the logs were
        // split into. Each wait is 10 s until 1000 are counted and 1 s after that, so the loop
        // ends soon after the last batch.
        for (String body; (body = bodies.poll(sent < 1000 ? 10 : 1, TimeUnit.SECONDS)) != null; ) {
            JSONArray logs = new JSONArray(body);
            for (int i = 0; i < logs.length(); i++) {
                // Only entries whose type starts with Upload are counted.
                sent += logs.getJSONObject(i).getString("type").startsWith("Upload") ? 1 : 0;
            }
        }
        assertEquals(1000, sent);
    }

    @Test
    public void aLoggerFirstMadeOnAPoolThreadWorks() throws Exception {
        Analytics.init(RuntimeEnvironment.getApplication(), false);
        // as a crash on a pool thread (the crash handler logs there) would make it
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        // The ServerLogger is first built on a plain Java thread, which has no Looper; anything
        // thrown while building it or logging is caught and handed back to the test thread.
        Thread pool = new Thread(() -> {
            try {
                new ServerLogger().log(Log.ERROR, "Trace", "crash on a pool thread");
            } catch (Throwable e) {
                failure.set(e);
            }
        });
        pool.start();
        pool.join();
        assertNull(failure.get());
    }

    /** Waits up to 5 s for the temp file to hold count logs, delivering main-thread results. */
    private static JSONArray storedLogs(File stored, int count) throws Exception {
        // Starts empty, so a missing or half-written file keeps the loop going; after 100 rounds
        // it returns whatever was last parsed, which may hold fewer than count entries.
        JSONArray logs = new JSONArray();
        for (int i = 0; i < 100 && logs.length() < count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            try {
                logs = new JSONArray(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                // not there yet, or being written
            }
        }
        return logs;
    }
}
