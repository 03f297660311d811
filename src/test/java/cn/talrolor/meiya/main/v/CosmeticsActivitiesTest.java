/*
 * Checks the two cosmetics screens against the local API server's seeded data. The step screen
 * must add one row per step, each with a title, a participant count and a horizontal tutorial
 * list, and tapping a tutorial must start the tutorial detail with its id. The style screen's
 * recycler must list a header and then the styles, and tapping a style must start the tutorial
 * list with its id. Both tests poll the main looper through the shared await helper.
 */
package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import it.sephiroth.android.library.widget.HListView;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * Main jobs: the cosmetics step screen shows a row per step category with its tutorials, and a tap opens a
 * tutorial; the style screen lists the style categories after its header, and a tap opens a style's tutorials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class CosmeticsActivitiesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Runs up to 500 rounds of main-looper idling and 10 ms sleeps, about five seconds. On a
     * timeout it returns without failing, so the assertions that follow report the problem.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theStepScreenShowsEachStepWithItsTutorials() throws Exception {
        CosmeticsStepActivity activity = Robolectric.buildActivity(CosmeticsStepActivity.class).setup().get();
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.vg_actcosstep_container);
        // The container already holds one child before loading, so a second child means the step
        // rows have arrived.
        await(() -> container.getChildCount() > 1);

        assertEquals(2, container.getChildCount()); // the kept first child, then the one step of parent 1
        ViewGroup row = (ViewGroup) container.getChildAt(1);
        assertEquals("眉眼", ((TextView) row.findViewById(R.id.tv_hor_list_tutorial)).getText().toString());
        assertEquals("2人参与", ((TextView) row.findViewById(R.id.tv_hor_list_num)).getText().toString());
        HListView tutorials = (HListView) row.findViewById(R.id.hlv_hor_list_hortutor);
        assertEquals(2, tutorials.getAdapter().getCount());

        // The horizontal list's first child is a group that holds the tutorial item views. Index 1
        // within it is the second tutorial.
        ViewGroup items = (ViewGroup) tutorials.getChildAt(0);
        TextView second = (TextView) items.getChildAt(1).findViewById(R.id.tv_tutlstlst_tutorname);
        assertEquals("大地色眼影", second.getText().toString());
        items.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialDetailActivity.class.getName(), next.getComponent().getClassName());
        // The tutorial id travels as a string extra named id.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void theStyleScreenListsTheStylesAndOpensAStylesTutorials() throws Exception {
        // visible() attaches the window so the recycler can be measured and laid out.
        CosmeticsStyleActivity activity = Robolectric.buildActivity(CosmeticsStyleActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_cstyl_list);
        await(() -> list.getAdapter().getItemCount() > 1);

        assertEquals(2, list.getAdapter().getItemCount()); // the header, then the one style of parent 2
        // The zero specs measure the list unconstrained. The explicit 480x1600 layout then binds
        // the visible positions, so the view holder for position 1 exists when looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder style = list.findViewHolderForAdapterPosition(1);
        assertEquals("通勤妆", ((TextView) style.itemView.findViewById(R.id.tv_rcstylilst_brane)).getText().toString());
        style.itemView.performClick();
        // The start is read from the application's shadow rather than the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TutorialListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }
}
