/*
 * Tests the image browser on seeded image URLs served by the local API server, whose base URL is
 * stored in base by @BeforeClass; the server is stopped in @AfterClass. open builds a plain
 * activity, lets ImageBrowseActivity.start launch from it and then builds the browser from the
 * recorded intent, so the extras are exactly the ones start writes. The three-image test checks
 * the 1-based label, moves the pager, finds the last page's fragment once its view exists, waits
 * for its picture and taps it. The one-image test checks that the label is gone and that the
 * screen stays open.
 */
package com.evvarel.meiya.ui.image.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The image browser opens on the tapped image with its "n/total" label, follows swipes and closes on a tap on the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class ImageBrowseActivityTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Going through start, rather than building the intent by hand, keeps the test on the real
     * extra keys; assertNotNull fails at once if start launched nothing.
     */
    private static ImageBrowseActivity open(ArrayList<String> urls, int index) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImageBrowseActivity.start(from, urls, index);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // visible() attaches the window, so the views get measured and the touch events sent later
        // reach a laid-out photo view.
        return Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().visible().get();
    }

    @Test
    public void opensOnTheChosenImageFollowsSwipesAndClosesOnATap() throws Exception {
        ImageBrowseActivity activity = open(new ArrayList<>(Arrays.asList(base + "/files/seed/tutorial1.png",
                base + "/files/seed/tutorial2.png", base + "/files/seed/tutorial3.png")), 1);
        TextView label = (TextView) activity.findViewById(R.id.pageIndex);
        assertEquals(View.VISIBLE, label.getVisibility());
        // Index 1 is the second of three images, and the label shows it 1-based as "2/3".
        assertEquals("2/3", label.getText().toString());

        BrowserViewPager pager = (BrowserViewPager) activity.findViewById(R.id.imageBrowsePager);
        // Setting the page from code still notifies the label, which moves to "3/3" without any
        // swipe gesture.
        pager.setCurrentItem(2);
        assertEquals("3/3", label.getText().toString());

        // The pager creates its page fragments and their views lazily, so the search below could
        // otherwise find page 2 with no view yet.
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ImagePagerFragment && ((ImagePagerFragment) f).mPageIndex == 2 && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // mPageIndex is 0-based, so 2 is the third URL; if several fragments carry that index, the
        // last one listed wins.
        ImagePagerFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImagePagerFragment && ((ImagePagerFragment) f).mPageIndex == 2) {
                page = (ImagePagerFragment) f;
            }
        }
        final BrowserPhotoView picture = (BrowserPhotoView) page.getView().findViewById(R.id.ivImage);
        // The picture is downloaded from the server, so the test waits for a drawable before it
        // touches the view.
        MeiyaTestSupport.await(() -> picture.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form a single tap; the 500 ms idle
        // afterward lets any delayed single-tap callback run before finishing is checked.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSingleImageShowsNoLabel() {
        ImageBrowseActivity activity = open(new ArrayList<>(Arrays.asList(base + "/files/seed/tutorial1.png")), 0);
        assertEquals(View.GONE, activity.findViewById(R.id.pageIndex).getVisibility());
        // With only one image there is nothing to page through, so the label is GONE rather than
        // showing "1/1".
        assertFalse(activity.isFinishing());
    }
}
