package cn.talrolor.meiya.posts.v;

import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import cn.talrolor.meiya.aa.widget.PublishDialog;
import cn.talrolor.meiya.common.p.CommonProcess;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * talrolor's discover page (nothing in the tree opens it; it needs a MainTabActivity host and newInstance's
 * tab): where posting is held back from the program's start, the first tap on its publish button (or its post
 * tab's) opens no publish screen but shows the user's standing; close shuts the dialog, apply sends the application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class DiscoverFragmentTest {

    private ActivityController<MainTabActivity> host;
    private DiscoverFragment discover;

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
        JsonObject alpha = new JsonObject(); // from the program's start, posting is held back until the user's application passes
        alpha.addProperty("url_pattern", "v1/posts");
        alpha.addProperty("http_method", "POST");
        ApiServer.store().insert("alphas", alpha);
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void openDiscover() throws Exception {
        PostsTestSupport.signIn();
        waitFor(() -> !CommonProcess.AlphaControl.isAllowed("v1/posts", "POST")); // loaded by the program's start
        host = com.evvarel.meiya.MeiyaTestSupport.mainTabs();
        discover = DiscoverFragment.newInstance(DiscoverFragment.TAB_POST);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, discover).commitNow();
    }

    @After
    public void closeDiscover() {
        host.pause().stop().destroy();
        CommonProcess.AlphaControl.alphas = null; // a new process starts without them
    }

    /** The first tap on a publish button (the page's, or its post tab's) opens no publish screen, but the dialog. */
    private Dialog tapPublish(int button) throws Exception {
        waitFor(() -> discover.getView().findViewById(button) != null); // the post tab, once laid out
        discover.getView().findViewById(button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublishDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // wide enough for its words (not a strip as narrow as its result icons)
        assertTrue(ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() > discover.getView().getWidth() / 2);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeShutsThePublishDialog() throws Exception {
        Dialog dialog = tapPublish(R.id.btn_topic_post);
        dialog.findViewById(R.id.dialog_publish_retrial).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePostTabsPublishHoldsBackTheUserTooAndLeavesNoWaitOpen() throws Exception {
        Dialog dialog = tapPublish(R.id.btn_publish_posts);
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PublishDialog).count());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        dialog.findViewById(R.id.dialog_publish_retrial).performClick();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing)); // nothing left over the tab
    }

    @Test
    public void aUserWithThreeCommentsAndSharesApplies() throws Exception {
        for (int i = 0; i < 3; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("commentable_type", "Post");
            comment.addProperty("commentable_id", 1);
            comment.addProperty("user_id", 3);
            comment.addProperty("content", "好看");
            ApiServer.store().insert("comments", comment);
            JsonObject share = new JsonObject();
            share.addProperty("user_id", 3);
            ApiServer.store().insert("shares", share);
        }
        Dialog dialog = tapPublish(R.id.btn_topic_post);
        View apply = dialog.findViewById(R.id.dialog_publish_public);
        assertTrue(apply.isEnabled());
        apply.performClick();
        waitFor(() -> "申请成功,耐心等待小芽审核吧.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertEquals("申请成功,耐心等待小芽审核吧.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNotNull(ApiServer.store().first("post_applications", "user_id", 3));
    }
}
