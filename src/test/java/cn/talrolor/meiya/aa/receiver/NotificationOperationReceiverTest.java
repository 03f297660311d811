package cn.talrolor.meiya.aa.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import cn.talrolor.meiya.aa.application.AppRouter;
import cn.talrolor.meiya.notifications.m.PushMessage;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/**
 * The notification operation receiver, in the meiya program that talrolor's pushes run in: a tapped push opens
 * its target (a page, or a talrolor screen by its route); one whose route is unknown opens the messages tab of
 * meiya's main tabs; a dismissed one opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class NotificationOperationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * AppRouter is a process-wide singleton bound to the Application that first asked for it; each
     * test here has a new Application, so it is bound again to this test's one.
     */
    @Before
    public void bindRouterToThisApplication() throws Exception {
        Field instance = AppRouter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppRouter.getInstance().registerRoutes();
    }

    private PushMessage message(String url) {
        PushMessage msg = new PushMessage();
        msg.push_type = PushMessage.PUSH_TYPE_GOTO;
        msg.goto_value = url;
        msg.title = "新品试用";
        msg.content = "快来申请";
        msg.clickable_id = "1";
        return msg;
    }

    @Test
    public void aTappedPushOpensItsPage() {
        String url = ApiServer.baseUrl() + "/web/trials/1";
        new NotificationOperationReceiver().onReceive(app, NotificationOperationReceiver.createClickedIntent(message(url)));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("web_url"));
    }

    @Test
    public void aPushedPostOpensThePostWithItsContentOnScreen() throws Exception {
        new NotificationOperationReceiver().onReceive(app, NotificationOperationReceiver.createClickedIntent(message("meiya://posts/1")));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), started.getComponent().getClassName());
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, started).setup().visible().get();
        PostsTestSupport.waitFor(() -> PostsTestSupport.onScreen(post.findViewById(R.id.post_content)));
        assertTrue(PostsTestSupport.onScreen(post.findViewById(R.id.post_content)));
        assertEquals(ApiServer.store().get("posts", 1).get("content").getAsString(),
                ((android.widget.TextView) post.findViewById(R.id.post_content)).getText().toString());
    }

    @Test
    public void aPushWhoseRouteIsUnknownOpensTheMessagesTab() throws Exception {
        PostTestSupport.signIn();
        new NotificationOperationReceiver().onReceive(app, NotificationOperationReceiver.createClickedIntent(message("meiya://nowhere/1")));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class, started).setup().visible();
        assertTrue(((RadioButton) tabs.get().findViewById(R.id.tbMessages)).isChecked());
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        tabs.pause().stop().destroy();
    }

    @Test
    public void aDismissedPushOpensNothing() {
        new NotificationOperationReceiver().onReceive(app, NotificationOperationReceiver.createDeletedIntent(message("http://example.invalid/")));

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
