/*
 * Boots the program under Robolectric through SampleApplication and checks, in one pass, what
 * start-up must leave behind. That is a SampleApplicationLike singleton wrapping the same
 * application, the application holder and leak watcher pointing at it, an initialized message
 * manager, no signed-in user, and an HTTP disk cache.
 */
package com.evvarel.meiya;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvarel.meiya.cmpts.MessageManager;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.tinker.util.ApplicationHolder;
import com.evvarel.meiya.tinker.util.LeakWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The meiya program starts through Tinker's application, which runs SampleApplicationLike. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SampleApplicationStartTest {
    @Test
    public void tinkersApplicationCreatesAndStartsTheApplicationLike() {
        // Robolectric has already created SampleApplication before the test body runs, so this is
        // the instance the like object must wrap.
        Application app = RuntimeEnvironment.getApplication();
        SampleApplicationLike like = SampleApplicationLike.getInstance();

        assertNotNull(like);
        assertSame(app, like.getApplication());
        assertSame(app, ApplicationHolder.application);
        assertSame(like, LeakWatcher.getInstance());
        assertTrue(MessageManager.getInstance().isInitialized());
        assertFalse(UserManager.getInstance().isLogin());
        assertNotNull(like.getHttpDiskCache());
    }
}
