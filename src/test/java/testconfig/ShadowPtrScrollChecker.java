package testconfig;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.time.Duration;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The pull-to-refresh lists' scroll checker posts itself again at once until its Scroller is done;
 * the paused looper's clock stands still meanwhile, so the Scroller never ends and idle() never
 * returns. On a device a frame passes between two steps: let one pass here too.
 */
@Implements(className = ShadowPtrScrollChecker.CHECKER, isInAndroidSdk = false)
public class ShadowPtrScrollChecker {
    static final String CHECKER = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker";

    @RealObject private Object checker;

    @Implementation
    protected void run() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        reflector(CheckerReflector.class, checker).run();
    }

    @ForType(className = CHECKER)
    interface CheckerReflector {
        @Direct
        void run();
    }
}
