package cn.talrolor.meiya.main.v;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvarel.meiya.SampleApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Welcome job: the splash shows its logo animation and then closes itself; back does not close it early. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class WelcomeActivityTest {

    /** The splash animates with nineoldandroids, whose running animations outlive an earlier test's activity. */
    @Before
    public void clearEarlierAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    @Test
    public void theSplashClosesWhenItsAnimationEndsAndIgnoresBack() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(activity.isFinishing());
    }
}
