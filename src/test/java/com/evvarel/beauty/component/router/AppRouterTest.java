package com.evvarel.beauty.component.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evvarel.beauty.ui.Base.NoDisplayActivity;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.channel.list.ChannelListActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.beauty.ui.me.feedback.FeedbackActivity;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.me.settings.about.AboutActivity;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.beauty.ui.message.MessageActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.question.list.QuestionListActivity;
import com.evvarel.beauty.ui.topic.TopicActivity;
import com.evvarel.beauty.ui.trials.TrialDetailActivity;
import com.evvarel.beauty.ui.web.SingleWebActivity;
import com.evvarel.beauty.ui.web.WebActivity;

import com.evvarel.beauty.TestApp;
import com.evvarel.beauty.Waits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Each route MyApplication registers opens its screen with the route's values as extras; web
 * links open the web screens; an unknown route is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRouterTest {
    @BeforeClass
    public static void server() throws Exception {
        // The features route asks the server for the feature before it opens anything, so the
        // server has to run.
        ApiServer.startAndConfigure();
    }


    private static Intent open(String uri) {
        // The URI doubles as the assertion message, so a failure names the route that was refused.
        assertTrue(uri, AppRouter.getInstance().openUri(uri));
        Application app = RuntimeEnvironment.getApplication();
        // This call both returns and removes the intent, which keeps the next open from reading a
        // stale start.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void opens(String uri, Class<?> screen, String extra, String value) {
        Intent intent = open(uri);
        assertEquals(uri, screen.getName(), intent.getComponent().getClassName());
        // Routes without an id or tab pass null here and are checked only for the screen they
        // open.
        if (extra != null) {
            assertEquals(uri, value, intent.getStringExtra(extra));
        }
    }

    @Before
    public void start() throws Exception {
        TestApp.fresh();
    }

    @Test
    public void everyRegisteredRouteOpensItsScreen() {
        // The tab comes from the path segment for main/N, while home, community and me fix it at
        // 0, 1 and 2.
        opens("meiya://main/1", MainActivity.class, "tab", "1");
        opens("meiya://home", MainActivity.class, "tab", "0");
        opens("meiya://community", MainActivity.class, "tab", "1");
        opens("meiya://me", MainActivity.class, "tab", "2");
        // Both tutorial routes go to the same screen, and each passes its own id.
        opens("meiya://tutorials/7", NoDisplayActivity.class, "tutorials_id", "7");
        opens("meiya://nodisplaytutorials/8", NoDisplayActivity.class, "tutorials_id", "8");
        opens("meiya://trials/3", TrialDetailActivity.class, "trail_id", "3");
        opens("meiya://opinion", FeedbackActivity.class, null, null);
        opens("meiya://aboutUs", AboutActivity.class, null, null);
        opens("meiya://messages/2", MessageActivity.class, "message_tab", "2");
        opens("meiya://users/5", PersonPageActivity.class, "extra_userId", "5");
        opens("meiya://recipients", RecipientsActivity.class, null, null);
        opens("meiya://channels/4", ChannelDetailActivity.class, "channel_id", "4");
        // The preview route marks the channel with channel_preview "1"; the id in the path is not
        // checked here.
        opens("meiya://channelsPreview/4", ChannelDetailActivity.class, "channel_preview", "1");
        opens("meiya://courselist", ChannelListActivity.class, null, null);
        opens("meiya://answers/6", AnswerDetailActivity.class, "answerId", "6");
        opens("meiya://questions/9", QuestionDetailActivity.class, "questionId", "9");
        opens("meiya://questionlist", QuestionListActivity.class, null, null);
        opens("meiya://goods/12", GoodDetailActivity.class, "GOOD_DETAIL_ID", "12");
        opens("meiya://topics/2", TopicActivity.class, "topic_id", "2");
    }

    @Test
    public void featureRouteLoadsTheFeatureAndOpensItsPage() throws Exception {
        // The page only opens after the feature has been fetched, so the start is polled for
        // instead of being read at once.
        assertTrue(AppRouter.getInstance().openUri("meiya://features/1"));
        Application app = RuntimeEnvironment.getApplication();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The opened web page carries "专题" as its title extra.
        assertEquals("专题", page.getStringExtra("title"));
    }

    @Test
    public void webLinksOpenTheWebScreens() {
        // A generic https link goes to WebActivity, while the weibo.com host goes to
        // SingleWebActivity.
        assertEquals(WebActivity.class.getName(), open("https://www.example.org/page?a=1").getComponent().getClassName());
        assertEquals(SingleWebActivity.class.getName(), open("https://weibo.com/u/1").getComponent().getClassName());
    }

    @Test
    public void unknownRouteIsRefused() {
        // Both fail: the first is a meiya path that no route matches, and the second uses a scheme
        // the router does not handle.
        assertFalse(AppRouter.getInstance().openUri("meiya://no/such/route"));
        assertFalse(AppRouter.getInstance().openUri("ftp://example.org"));
    }
}
