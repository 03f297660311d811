/*
 * Builds SpinnerActivity from the Intent its createIntent helper makes, with a title and three
 * items. The test checks that each item becomes one child row showing its text and that the title
 * is shown. It also checks that tapping a row finishes the screen with RESULT_OK and that row's
 * index.
 */
package cn.talrolor.meiya.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The choice screen: lists the items it is given and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SpinnerActivityTest {

    @Test
    public void tappingAnItemReturnsItsPosition() {
        // A plain host activity is enough to supply the Context that createIntent needs.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = SpinnerActivity.createIntent(caller, "视频画质",
                new ArrayList<String>(Arrays.asList("流畅", "高清", "超清")), 0, "");
        ActivityController<SpinnerActivity> controller = Robolectric.buildActivity(SpinnerActivity.class, intent).setup();
        SpinnerActivity activity = controller.get();

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.spinner_list);
        // The list holds one child per item, so a child's index equals the item's index; for
        // example, child 1 shows the second item.
        assertEquals(3, list.getChildCount());
        assertEquals("高清", ((TextView) list.getChildAt(1).findViewById(R.id.l_spinner_item_title)).getText().toString());
        assertEquals("视频画质", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The tap alone must finish the screen; no confirm step follows it.
        list.getChildAt(2).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Tapping child 2 must return index 2. The -1 default given to getSelectedIndex would
        // appear only if the result Intent lacked an index.
        assertEquals(2, SpinnerActivity.getSelectedIndex(shadowOf(activity).getResultIntent(), -1));
    }
}
