/*
 * Checks that the image browser opens on the index passed to its static start helper. The helper's
 * intent is taken from the caller's started-activity queue rather than launched. That intent is
 * then used to build the browser, so the pager sees exactly the list and index the helper packed.
 */
package cn.talrolor.meiya.common.v;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image browser: opened on the tapped image of a list, it pages through all of them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ImageBrowseActivityTest {

    @Test
    public void opensOnTheTappedImageOfTheList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 selects the second of the two URLs, so the browser should open on the last page.
        ImageBrowseActivity.start(caller, new ArrayList<String>(Arrays.asList(
                "http://127.0.0.1:1/files/seed/a.png", "http://127.0.0.1:1/files/seed/b.png")), 1);
        // start only records the intent on the caller here. Nothing runs until the intent is built
        // into an activity below.
        Intent started = shadowOf(caller).getNextStartedActivity();

        ImageBrowseActivity activity = Robolectric.buildActivity(ImageBrowseActivity.class, started).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_browse_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator is one-based: current item 1 out of a count of 2 reads "2/2".
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_page_index)).getText().toString());
    }
}
