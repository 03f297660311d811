package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import cn.talrolor.meiya.common.m.Talent;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Main job: the talent list shows the server's talents. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TalentListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theListShowsTheServersTalents() throws Exception {
        TalentListActivity activity = Robolectric.buildActivity(TalentListActivity.class).setup().get();
        for (int i = 0; i < 500 && activity.mTalents.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<Long> shown = new ArrayList<>();
        for (Talent t : activity.mTalents) shown.add(t.id);
        List<Long> talents = new ArrayList<>();
        for (JsonObject u : ApiServer.store().where("users", "type", 3)) talents.add(u.get("id").getAsLong());
        assertFalse(talents.isEmpty());
        assertEquals(talents, shown);
    }

    /** The banner sits in its own band above the list, and the list fills the screen down to its bottom. */
    @Test
    public void theListFillsTheScreenBelowTheBanner() throws Exception {
        TalentListActivity activity = Robolectric.buildActivity(TalentListActivity.class).setup().get();
        for (int i = 0; i < 500 && activity.llLoading.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View list = activity.lvTalents;
        View banner = activity.findViewById(in.syvatia.widget.R.id.fragment_container);
        assertEquals(((View) list.getParent()).getHeight(), list.getBottom());
        assertTrue(banner.getHeight() > 0 && banner.getBottom() <= list.getTop());
    }
}
