/*
 * Runs the banner fragment against the local API server and checks what it fetched. The server is
 * started once before the class and stopped after it. The test attaches the fragment to a bare
 * host activity and records whichever listener callback fires in a one-slot array. It then pumps
 * the main looper until that slot is filled.
 */
package cn.talrolor.meiya.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.common.m.Banner;

import com.evvarel.meiya.SampleApplication;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** The banner: fetches the banners of its place from the server and pages through them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MyBannerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test here shares one server and its data.
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void showsTheBannersOfItsPlace() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyBannerFragment fragment = MyBannerFragment.newInstance(1, 300);
        // One slot shared by both callbacks. It holds a list on success, an HttpException on
        // failure, and stays null while the request is still pending.
        final Object[] result = new Object[1];
        fragment.setMyBannerLoadListener(new MyBannerLoadListener() {
            @Override
            public void onBannerFetched(List<Banner> banners) {
                result[0] = banners;
            }

            @Override
            public void onFetchBannerFailed(HttpException e) {
                result[0] = e;
            }
        });
        // commitNow attaches the fragment synchronously, so its lifecycle has started before the
        // polling loop begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Polls up to 500 times with 10 ms sleeps, about five seconds. Each round idles the main
        // looper so that a callback posted there from another thread can run and fill the slot.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The message is the slot's string form, so a failure shows the HttpException, or null on
        // timeout, rather than a bare false.
        assertTrue(String.valueOf(result[0]), result[0] instanceof List);
        List<?> banners = (List<?>) result[0];
        assertEquals(1, banners.size());
        assertEquals("美妆小课堂", ((Banner) banners.get(0)).title);
        assertEquals(1, fragment.getAdapter().getCount());
    }
}
