/*
 * Robolectric tests of PostsFragment hosted in SingleFragmentActivity, run against the local
 * ApiServer. Before each test, publishAFailingPost signs in, makes bitmap decoding fail for
 * unreadable data and deletes the cache photo. It then publishes a topic with that missing photo
 * through PublishPostActivity and waits until the fragment's list shows 发布失败. position, status and
 * published find that post by title and read the time view of its visible row, which also carries
 * its publish status. The tests drive the failed-post dialog, a pull to refresh, the banners and
 * the saved failed-post file; closePosts destroys the host after each test.
 */
package cn.talrolor.meiya.posts.v;

import static cn.talrolor.meiya.posts.PostsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.aa.util.FileUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * talrolor's posts list (nothing in the tree opens it): a topic whose photo can't be read fails to publish;
 * its dialog keeps it (cancel), deletes it, or publishes it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PostsFragmentTest {
    /**
     * The post is found by this title in the list and in the server's store.
     */
    private static final String TITLE = "春季妆容分享";

    private ActivityController<SingleFragmentActivity> host;
    private ListView list;
    /**
     * The photo attached to the post; it is deleted before each test so the publish fails, and
     * againPublishesTheFailedPost writes it back.
     */
    private final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.png");

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Before
    public void publishAFailingPost() throws Exception {
        PostsTestSupport.signIn();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder, none for a missing photo
        // Remove any photo a previous test wrote, or the publish could succeed.
        photo.delete();
        // visible() lays rows out, which status() needs because it reads on-screen children.
        host = Robolectric.buildActivity(SingleFragmentActivity.class, SingleFragmentActivity.createStartIntent(
                RuntimeEnvironment.getApplication(), PostsFragment.class, null)).setup().visible();
        list = ((MyPullToRefreshListView) host.get().findViewById(R.id.listView_postsView)).getRefreshableView();
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.etTitle)).setText(TITLE);
        ((EditText) publish.findViewById(R.id.etContent)).setText("今天试了新口红");
        // ivEmpty starts a picker; its result is fed back with the missing photo's path, as if the
        // user had picked it.
        publish.findViewById(R.id.ivEmpty).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selected_images", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The right title text publishes the topic.
        publish.getTitleBar().getRightTextView().performClick();
        waitFor(() -> "发布失败".equals(status()));
        assertEquals("发布失败", status());
    }

    @After
    public void closePosts() {
        // Destroys the host so one test's fragment does not remain during the next.
        host.pause().stop().destroy();
    }

    /** The list position of the published topic, or -1. */
    private int position() {
        // Scans adapter items by list position; header positions hold no Post and are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Post && TITLE.equals(((Post) item).title)) return i;
        }
        return -1;
    }

    /** The status its row shows, or null while it shows no row. */
    private String status() {
        int at = position();
        // Only on-screen rows have a child view, found at position minus first visible position
        // (position 3 with first visible 1 is child 2), so an off-screen post gives null.
        View row = at < 0 ? null : list.getChildAt(at - list.getFirstVisiblePosition());
        return row == null ? null : ((TextView) row.findViewById(R.id.time)).getText().toString();
    }

    /** Its row shows its time, neither publishing nor failed. */
    private boolean published() {
        String status = status();
        // Any text other than the two status strings, such as a time, counts as published.
        return status != null && !status.equals("正在发布...") && !status.equals("发布失败");
    }

    private Dialog tapThePost() {
        // A click with a null view and id 0 is enough to reach the fragment's item listener, which
        // opens the failed-post dialog.
        list.performItemClick(null, position(), 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** A pull loads the posts' banners into the list's top row; the list takes the screen down to 最新/热门/精华. */
    @Test
    public void theBannersShowAtTheTopOfTheListThatTakesTheScreen() throws Exception {
        // Seeds one slide in the server's store so the refresh has a banner to load.
        JsonObject slide = new JsonObject();
        slide.addProperty("place", 2);
        slide.addProperty("platform", 2);
        slide.addProperty("image_url", "/files/seed/banner1.png");
        ApiServer.store().insert("slides", slide);
        ((PostsFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.primary)).onPullDownToRefresh(null);
        View banner = host.get().findViewById(R.id.fl_bannerFragment);
        View row = (View) banner.getParent();
        // Waits until the banner is laid out and the row holding it has the same height.
        waitFor(() -> banner.getHeight() > 0 && row.getHeight() == banner.getHeight());

        // The banner's row must be a direct child of the list itself.
        assertSame(list, row.getParent());
        assertEquals(banner.getHeight(), row.getHeight());
        View group = host.get().findViewById(R.id.group_posts_state);
        // The group's bottom must equal its parent's height, so it reaches the bottom of its
        // parent.
        assertEquals(((View) group.getParent()).getHeight(), group.getBottom());
    }

    @Test
    public void aPullListsTheFailedPostOnce() throws Exception {
        MyPullToRefreshListView pull = (MyPullToRefreshListView) host.get().findViewById(R.id.listView_postsView);
        // Starts a full pull-to-refresh and waits until it ends.
        pull.setRefreshing();
        waitFor(() -> !pull.isRefreshing());

        // After the reload the failed post must appear exactly once and still be failed.
        int rows = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Post && TITLE.equals(((Post) item).title)) rows++;
        }
        assertEquals(1, rows);
        assertEquals("发布失败", status());
    }

    @Test
    public void cancelKeepsTheFailedPostAndDeleteTakesItOff() throws Exception {
        Dialog dialog = tapThePost();
        // The _continue button closes the dialog and leaves the post failed.
        dialog.findViewById(R.id.btn_send_failed_continue).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("发布失败", status());

        dialog = tapThePost();
        // The _cancel button removes the post, asynchronously, so the next line waits for it to
        // leave the list.
        dialog.findViewById(R.id.btn_send_failed_cancel).performClick();
        waitFor(() -> position() < 0);
        assertFalse(dialog.isShowing());
        assertEquals(-1, position());
    }

    @Test
    public void againPublishesTheFailedPost() throws Exception {
        FileOutputStream out = new FileOutputStream(photo); // the photo can be read now
        // An 8×8 bitmap written as PNG gives the path decodable data for the retry.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Dialog dialog = tapThePost();
        // tv_tv_update publishes the post again.
        dialog.findViewById(R.id.tv_tv_update).performClick();
        // Wait for both the server's copy and the row's switch to a time.
        waitFor(() -> ApiServer.store().first("posts", "title", TITLE) != null && published());

        assertFalse(dialog.isShowing());
        assertNotNull(ApiServer.store().first("posts", "title", TITLE));
        // Passing status as the message shows what the row read if this fails.
        assertTrue(status(), published());
    }

    /** Saving the user's failed posts keeps those another user of the device has saved. */
    @Test
    @SuppressWarnings("unchecked")
    public void anotherUsersFailedPostsStaySaved() throws Exception {
        // Writes failpublish with an entry under key 2 before the delete below rewrites that file;
        // the entry must still be there afterwards.
        Map<Integer, List<Post>> saved = new HashMap<>();
        saved.put(2, new ArrayList<>(Arrays.asList(new Post())));
        FileUtil.saveObject(host.get(), "failpublish", saved);

        tapThePost().findViewById(R.id.btn_send_failed_cancel).performClick();
        waitFor(() -> position() < 0);

        Map<Integer, List<Post>> after = (Map<Integer, List<Post>>) FileUtil.readObject(host.get(), "failpublish");
        assertTrue(after.containsKey(2));
    }
}
