/*
 * Hosts TourFragment in SingleFragmentActivity and checks its pager against its radio-group page
 * indicator. There must be four pages and four dots, and the checked dot must follow each page
 * change. The last page must be FinalFragment, and its button must bring BottomTipLayerFragment
 * into android.R.id.content. A second test checks that the dots sit in one row from left to right.
 */
package cn.talrolor.meiya.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.tour.layer.BottomTipLayerFragment;

import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tour job: three picture pages and a final page, the dots follow the pages, and start shows the tip layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TourFragmentTest {

    @Test
    public void swipingThroughTheTourAndStartingShowsTheTips() {
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(APP.getInstance(), TourFragment.class, null)).setup().get();
        TourFragment tour = (TourFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.primary);
        assertEquals(4, tour.vpContent.getAdapter().getCount());
        assertEquals(4, tour.piIndicator.getChildCount());
        // The indicator is a radio group whose checked button is the child at the pager's current
        // position; at the start, that is child 0.
        assertEquals(tour.piIndicator.getChildAt(0).getId(), tour.piIndicator.getCheckedRadioButtonId());

        for (int page = 1; page < 4; page++) {
            // After each page change the looper is idled, so work posted by the page change runs
            // before the checked dot is read.
            tour.vpContent.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tour.piIndicator.getChildAt(page).getId(), tour.piIndicator.getCheckedRadioButtonId());
        }
        // The fourth page is taken from the pager adapter and must be FinalFragment before its
        // button is clicked.
        Fragment last = tour.mTourPagerAdapter.getItem(3);
        assertTrue(last instanceof FinalFragment);
        last.getView().findViewById(2131493225).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Once the looper has run, the fragment found in android.R.id.content must be the tip
        // layer.
        assertTrue(host.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BottomTipLayerFragment);
    }

    @Test
    public void theDotsSitSideBySideUnderThePages() {
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(APP.getInstance(), TourFragment.class, null)).setup().visible().get();
        // visible() plus an idle lets layout finish, so the screen locations read below are
        // laid-out positions.
        shadowOf(Looper.getMainLooper()).idle();
        TourFragment tour = (TourFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.primary);
        int[] first = new int[2];
        tour.piIndicator.getChildAt(0).getLocationOnScreen(first);
        // Each dot is compared with the one before it and then becomes the reference for the next.
        // It must have the same y and a larger x, so four dots take three comparisons to cover the
        // row.
        for (int i = 1; i < tour.piIndicator.getChildCount(); i++) {
            int[] dot = new int[2];
            tour.piIndicator.getChildAt(i).getLocationOnScreen(dot);
            assertEquals("dot " + i + " is in the first dot's row", first[1], dot[1]);
            assertTrue("dot " + i + " is right of the one before and on screen",
                    dot[0] > first[0] && PostsTestSupport.onScreen(tour.piIndicator.getChildAt(i)));
            first = dot;
        }
    }
}
