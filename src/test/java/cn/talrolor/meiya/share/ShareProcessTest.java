/*
 * Checks that ShareProcess.reportShare, given good 1 and the WeChat platform name, records a share
 * on the local API server. The test polls the server's shares table until a Good share appears,
 * then checks which good was shared and the source value stored with it.
 */
package cn.talrolor.meiya.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talrolor.meiya.common.m.Good;

import cn.sharesdk.wechat.friends.Wechat;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Share: a share is reported to the server with what was shared and where. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ShareProcessTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void aWechatShareOfAGoodIsRecorded() throws Exception {
        // Only the id is set on the good. The test expects that id to reach the stored share as
        // shareable_id.
        Good good = new Good();
        good.id = 1;

        new ShareProcess(RuntimeEnvironment.getApplication()).reportShare(good, Wechat.NAME);

        List<JsonObject> shares = null;
        // The table is polled up to 500 times, with a looper drain and a 10 ms sleep between
        // reads, for about 5 s. shares keeps the last read, so a share that never arrives fails
        // the size check with 0.
        for (int i = 0; i < 500; i++) {
            shares = ApiServer.store().where("shares", "shareable_type", "Good");
            if (!shares.isEmpty()) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shares.size());
        // The store returns shareable_id as a string here, so it is compared with "1". The source
        // value records where the share was made.
        assertEquals("1", shares.get(0).get("shareable_id").getAsString());
        assertEquals(2, shares.get(0).get("source").getAsInt());
    }
}
