package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Trials job: a trial opened by id shows the server's trial; applying needs a share of it first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = APP.class)
public class TrialsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** Opens trial 1 as a notification or favourite does; returns its header row. */
    private static View openTrialHeader() throws Exception {
        TrialsActivity.startTrialActivity(RuntimeEnvironment.getApplication(), 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TrialsActivity activity = Robolectric.buildActivity(TrialsActivity.class, started).setup().get();
        final ListView list = (ListView) ((MyPullToRefreshListView) activity.findViewById(R.id.lv_trial)).getRefreshableView();
        PostsTestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter rows = list.getAdapter();
        return rows.getView(list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void aTrialShowsTheServersTrialOpenForApplying() throws Exception {
        View header = openTrialHeader();

        JsonObject trial = ApiServer.store().get("trials", 1);
        assertEquals(trial.get("title").getAsString(), ((TextView) header.findViewById(R.id.trial_title)).getText().toString());
        assertEquals(trial.get("notice").getAsString(), ((TextView) header.findViewById(R.id.trial_alert)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.text_timer).getVisibility());
        assertTrue(header.findViewById(R.id.btn_apply).isEnabled());
    }

    @Test
    public void applyingWithoutAShareIsRefused() throws Exception {
        PostsTestSupport.signIn();
        View header = openTrialHeader();

        header.findViewById(R.id.btn_apply).performClick();
        PostsTestSupport.waitFor(() -> "请先分享再来申请试用哦".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("请先分享再来申请试用哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ApiServer.store().count("trial_applications", "trial_id", 1));
    }
}
