/*
 * Runs the user-tutorials screen under Robolectric against a local API server that is started once
 * for the class and stopped after it. Each test starts the screen from a plain host activity
 * through the static start call, takes the intent that call fired, and builds the screen from it,
 * so the screen gets the same extras a real launch would. One test checks the layout once rows
 * exist. The other reads every data row's texts through the recursive texts helper, checks which
 * tutorials appear, then clicks a matching row and expects the tutorial detail screen to start.
 */
package com.evvarel.meiya.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.tutorial.detail.TutorialDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The "more tutorials" screen of Lily (user 2) lists the tutorials she published, right under its title bar; a row opens the tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class UserTutorialsActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Collects the text of every TextView under v depth first, in child order. A view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    // The list starts right under the title bar: no loading wheel stays above it.
    @Test
    public void theListStartsUnderTheTitleBar() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserTutorialsActivity.start(from, 2, null);
        UserTutorialsActivity activity = Robolectric.buildActivity(UserTutorialsActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        final ListView list = activity.lvTutorList.getListView();
        // Waiting for rows means the comparison is made after data has arrived and any loading
        // view has been replaced.
        MeiyaTestSupport.await(() -> list.getChildCount() > 0);
        assertEquals(activity.findViewById(R.id.title_bar).getBottom(), activity.lvTutorList.getTop());
    }

    @Test
    public void listsTheUsersTutorialsAndOpensOne() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        User lily = new User();
        lily.id = 2;
        lily.username = "Lily";
        // A User object is passed along with the id here, while the other test passes null.
        UserTutorialsActivity.start(from, 2, lily);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        UserTutorialsActivity activity = Robolectric.buildActivity(UserTutorialsActivity.class, intent).setup().get();
        final ListView list = activity.lvTutorList.getListView();
        // The count must exceed the header count, because headers alone make the adapter non-empty
        // before any data row arrives.
        MeiyaTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        List<String> shown = new ArrayList<>();
        int feedRow = -1;
        // Headers and footers are skipped so only data rows are read; e.g. with 1 header, 3
        // tutorials and 1 footer, positions 1 to 3 are visited.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getAdapter().getView(i, null, list), row);
            // feedRow keeps the first row showing either expected title. If neither appears, the
            // assertion below fails before feedRow is used.
            if (feedRow < 0 && (row.contains("五分钟通勤妆") || row.contains("自然眉形"))) {
                feedRow = i;
            }
            shown.addAll(row);
        }
        assertTrue(shown.toString(), shown.contains("五分钟通勤妆") && shown.contains("自然眉形"));
        // Besides the two expected titles, this third one must be absent from the list.
        assertTrue(shown.toString(), !shown.contains("大地色眼影"));

        // A fresh view is built for the row, since getView is called with a null convertView.
        // performItemClick gets that view with the row's position and adapter id, as a real tap
        // would.
        View row = list.getAdapter().getView(feedRow, null, list);
        list.performItemClick(row, feedRow, list.getAdapter().getItemId(feedRow));
        // The detail intent is read from the screen's own shadow, because the row click starts it
        // from that activity.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(TutorialDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
