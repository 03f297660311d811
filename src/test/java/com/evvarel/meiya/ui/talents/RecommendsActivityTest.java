package com.evvarel.meiya.ui.talents;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

import apiserver.ApiServer;

/** The talents screen (opened from a talent's V icon) lists the server's talents on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class RecommendsActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theTalentsTabListsTheServersTalents() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendsActivity.class)
                .putExtra(RecommendsActivity.EXTRA_INDEX, RecommendsActivity.INDEX_TALENTS);
        final RecommendsActivity activity = Robolectric.buildActivity(RecommendsActivity.class, intent).setup().get();
        final AtomicReference<TalentsFragment> talents = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof TalentsFragment && f.getView() != null) {
                    talents.set((TalentsFragment) f);
                }
            }
            return talents.get() != null;
        });
        MeiyaTestSupport.await(() -> talents.get().lvList.getListView().getAdapter() != null
                && talents.get().lvList.getListView().getAdapter().getCount() > 0);
        // on screen: the list fills the page under the title row and shows its rows
        MeiyaTestSupport.await(() -> talents.get().lvList.getHeight() > 200
                && talents.get().lvList.getListView().getChildCount() > 1);
        // each row shows its talent (the store's talent's name and words), not a deleted account
        final JsonObject talent = ApiServer.store().where("users", "type", 3).get(0);
        View row = talents.get().lvList.getListView().getChildAt(1);
        assertEquals(talent.get("username").getAsString(), ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals(talent.get("biography").getAsString(), ((TextView) row.findViewById(R.id.tvSummary)).getText().toString());
    }
}
