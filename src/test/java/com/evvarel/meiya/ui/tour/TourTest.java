/*
 * Robolectric tests of the first-run tip layers and of the tour, each run against the ApiServer
 * started once for the class. The tip-layer test clears the main tabs' static splash flag, builds
 * the tabs, and moves the main looper forward in 200 ms steps until the bottom layer shows. It
 * then taps that layer and the top layer in turn. The tour tests host TourFragment in
 * SingleFragmentActivity through openTour, then check its pages, its dot row and the start button.
 * shown finds a layer by type among the live fragments, so each wait ends when a layer appears or
 * leaves.
 */
package com.evvarel.meiya.ui.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.tour.layer.BottomTipLayerFragment;
import com.evvarel.meiya.ui.tour.layer.TopTipLayerFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The tour's pages end on start, which shows the first tip layer; on a first start the splash ends and the tour's two tip layers show over the main tabs, one tap each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TourTest {
    /**
     * Runs once before any test, because the tabs and the tour load through the local API server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Returns the first fragment of the given type that has a view and is not being removed, or
     * null. A fragment that is still in the manager but on its way out counts as gone, so a wait
     * for null ends once a layer is dismissed.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void afterTheSplashTheTipLayersShowAndGoOnTaps() throws Exception {
        // a new process: the splash has not been shown yet
        Field welcomeShown = MainTabActivity.class.getDeclaredField("isShowedWelcomeActivity");
        // The field is private and static, so reflection opens it and it is set with a null
        // receiver. Without this reset, a flag left set by an earlier test in the same process
        // would skip the splash, and the tour would not come.
        welcomeShown.setAccessible(true);
        welcomeShown.setBoolean(null, false);

        // setup runs create, start and resume, so the splash decision is made here.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        final MainTabActivity main = tabs.get();
        // the tour follows the splash after a delay on the main looper's clock
        MeiyaTestSupport.await(() -> {
            // Each try moves the looper clock 200 ms forward and runs whatever falls due, so a
            // delayed post comes up after enough tries without a real wait.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return shown(main, BottomTipLayerFragment.class) != null;
        });

        shown(main, BottomTipLayerFragment.class).getView().findViewById(R.id.rlContent).performClick();
        MeiyaTestSupport.await(() -> shown(main, TopTipLayerFragment.class) != null);
        shown(main, TopTipLayerFragment.class).getView().findViewById(R.id.rlContent).performClick();
        MeiyaTestSupport.await(() -> shown(main, TopTipLayerFragment.class) == null);
        assertFalse(main.isFinishing());
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        tabs.pause().stop().destroy();
    }

    private static TourFragment openTour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra(SingleFragmentActivity.EXTRA_FRAGMENT_CLASS, TourFragment.class.getName());
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // The hosted fragment is looked up under android.R.id.primary, the container this host
        // puts it in.
        return (TourFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.primary);
    }

    @Test
    public void theTourHasThreePicturePagesAndTheStartPageWithADotEach() {
        TourFragment tour = openTour();
        // Four pages means three picture pages plus the start page at index 3, with one indicator
        // dot per page.
        assertEquals(4, tour.vpContent.getAdapter().getCount());
        assertEquals(4, tour.piIndicator.getChildCount());
        assertTrue(tour.mFragmentArrayAdapter.getItem(3) instanceof FinalFragment);
    }

    @Test
    public void theDotsSitInOneRow() {
        TourFragment tour = openTour();
        // Measuring exactly at 320 by 480 and then laying out gives the dots real positions to
        // compare.
        tour.getView().measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        tour.getView().layout(0, 0, 320, 480);
        // The first and last dots share a top, and the last sits further right, so the dots lie in
        // a row rather than a stack.
        assertEquals(tour.piIndicator.getChildAt(0).getTop(), tour.piIndicator.getChildAt(3).getTop());
        assertTrue(tour.piIndicator.getChildAt(3).getLeft() > tour.piIndicator.getChildAt(0).getLeft());
    }

    @Test
    public void startOnTheLastTourPageShowsTheFirstTipLayer() {
        TourFragment tour = openTour();
        FragmentActivity host = tour.getActivity();
        tour.vpContent.setCurrentItem(3);
        // Idling after moving to index 3 lets the pager create the start page's view before its
        // button is looked up.
        ShadowLooper.idleMainLooper();
        tour.mFragmentArrayAdapter.getItem(3).getView().findViewById(R.id.btnStart).performClick();
        // Idling again runs the fragment transaction from the tap, so the layer is attached and
        // the tour is removed before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(host, BottomTipLayerFragment.class) != null);
        assertFalse(tour.isAdded());
    }
}
