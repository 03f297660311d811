/*
 * Types a purchase place into the place screen and submits it to the local API server, whose word
 * check decides the outcome. An accepted place finishes the screen with RESULT_OK and returns the
 * text under productPlace. A refused place shows a toast and leaves the screen open. waitFor pumps
 * the main looper so that the server's reply can be delivered.
 */
package cn.talrolor.meiya.good.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Goods job: where a good was bought; the server's forbidden-word check decides whether it is taken. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodPlaceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls the condition up to 300 times with 10 ms sleeps, about three seconds, idling the main
     * looper each round so posted callbacks run. It returns quietly on timeout, so callers must
     * still assert. It idles once more after the loop so that work posted alongside the condition
     * change also runs.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCleanPlaceGoesBackToThePublishScreen() throws Exception {
        final GoodPlaceActivity activity = Robolectric.buildActivity(GoodPlaceActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.get_product_place)).setText("银泰百货");

        activity.findViewById(R.id.add_good_place).performClick();
        // Finishing is the signal for success. The result code and extra are set by the time it
        // happens.
        waitFor(() -> activity.isFinishing());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("银泰百货", shadowOf(activity).getResultIntent().getStringExtra("productPlace"));
    }

    @Test
    public void aPlaceWithAForbiddenWordIsRefused() throws Exception {
        GoodPlaceActivity activity = Robolectric.buildActivity(GoodPlaceActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.get_product_place)).setText("违禁词商店");

        activity.findViewById(R.id.add_good_place).performClick();
        // Waits on the toast text rather than on finishing, since a refused place never finishes
        // the screen.
        waitFor(() -> "包含违禁信息请修改后提交".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("包含违禁信息请修改后提交", ShadowToast.getTextOfLatestToast());
        // The screen stays open so the user can edit the text and submit again.
        assertFalse(activity.isFinishing());
    }
}
