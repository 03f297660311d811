/*
 * Runs the publish screen end to end against the local API server. publishFromTopic signs in,
 * opens topic 1 and checks that its publish entry leads to the cover screen. It then builds the
 * publish screen from an intent carrying an image path and a GoodInfo, the two extras the cover
 * screen sends. The tests check the tags and the stored good, the text rules that block sending,
 * and the menus the strip's tiles open, reached through tapTile and tapPicture. The server store
 * is shared by every test, so stored goods are counted before and after rather than assumed empty.
 */
package cn.talrolor.meiya.good.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.v.ImageBrowseActivity;
import cn.talrolor.meiya.good.cover.CoverActivity;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.posts.v.TopicablesActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Goods publish job, from a topic: the topic's publish entry, the cover's good info, a text; the
 * topic's screen sends it, and the server keeps the good with its brand and topic. Short or
 * forbidden text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodPublishActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** Signs in, opens topic 口红 and taps its publish entry; returns the publish screen as the cover editor opens it. */
    private static GoodPublishActivity publishFromTopic() throws Exception {
        // Signs in first so the publish request has an author. The stored good's user_id is
        // asserted below, so it depends on who this signs in.
        PostsTestSupport.signIn();
        // startById only queues an intent on the application. The next started activity is pulled
        // from there and built by hand.
        TopicablesActivity.startById(1);
        final TopicablesActivity topic = Robolectric.buildActivity(TopicablesActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        final TextView title = (TextView) topic.findViewById(R.id.tv_title);
        // Waits for the topic's title to load from the server, so the publish entry is tapped on a
        // loaded topic.
        PostsTestSupport.waitFor(() -> "口红".equals(title.getText().toString()));
        topic.findViewById(R.id.release).performClick();
        // Only the target of the publish entry is checked; the cover screen itself is not run
        // here.
        assertEquals(CoverActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "good.png");
        FileOutputStream out = new FileOutputStream(photo);
        // Written to disk because the intent carries only a path to the image.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        GoodInfo info = new GoodInfo();
        info.brandId = 1;
        info.brandName = "美宝莲";
        info.price = "199";
        // The keys image_path and good_info are the same ones the cover screen puts on its publish
        // intent.
        Intent intent = new Intent().putExtra("image_path", photo.getPath()).putExtra("good_info", info);
        return Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().get();
    }

    @Test
    public void aGoodPublishedFromATopicIsKeptWithItsBrandAndTopic() throws Exception {
        // The count is taken first so that the wait below reacts only to this test's new row.
        final int before = ApiServer.store().count("goods");
        GoodPublishActivity activity = publishFromTopic();
        ViewGroup tags = (ViewGroup) activity.findViewById(R.id.product_tag_container);
        // The brand tag comes first and the topic tag second, each shown with a leading #.
        assertEquals("#美宝莲", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("#口红", ((TextView) tags.getChildAt(1)).getText().toString());

        ((EditText) activity.findViewById(R.id.product_content_edittext)).setText("颜色很显白，推荐");
        activity.findViewById(R.id.product_publish_btn).performClick();
        // A rising count of goods shows the request reached the server. Finishing is checked only
        // afterwards.
        PostsTestSupport.waitFor(() -> ApiServer.store().count("goods") > before);

        assertTrue(activity.isFinishing());
        // Looked up by its text, since other tests may add goods to the same store.
        JsonObject good = ApiServer.store().first("goods", "content", "颜色很显白，推荐");
        assertNotNull(good);
        assertEquals(3, good.get("user_id").getAsInt());
        List<String> topics = new ArrayList<>();
        for (JsonElement t : good.getAsJsonArray("topics")) topics.add(t.getAsJsonObject().get("name").getAsString());
        // Stored topics are the brand name and then the topic name, in that order.
        assertEquals(Arrays.asList("美宝莲", "口红"), topics);
        JsonObject info = good.getAsJsonArray("good_infos").get(0).getAsJsonObject();
        assertEquals("美宝莲", info.get("brand_name").getAsString());
        assertEquals("199", info.get("price").getAsString());
        assertEquals(1, good.getAsJsonArray("images").size());
    }

    @Test
    public void aShortOrForbiddenTextIsNotSent() throws Exception {
        final int before = ApiServer.store().count("goods");
        GoodPublishActivity activity = publishFromTopic();
        EditText content = (EditText) activity.findViewById(R.id.product_content_edittext);

        content.setText("好看");
        activity.findViewById(R.id.product_publish_btn).performClick();
        // The two-character text is refused on the spot with a toast, so no wait is needed.
        assertEquals("心得内容不少于4个字哦", ShadowToast.getTextOfLatestToast());

        content.setText("这里有违禁词哦");
        Thread.sleep(3000); // a second tap within three seconds is ignored
        activity.findViewById(R.id.product_publish_btn).performClick();
        // The forbidden-word refusal comes back from the server, so it is waited for, unlike the
        // length tip.
        PostsTestSupport.waitFor(() -> "发布心得含有违禁信息请修改后提交".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("发布心得含有违禁信息请修改后提交", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The count is unchanged, so neither tap stored a good.
        assertEquals(before, ApiServer.store().count("goods"));
    }

    /** Taps the tile at this place in the strip. */
    private static void tapTile(GoodPublishActivity activity, final int index) throws Exception {
        final RecyclerView strip = (RecyclerView) activity.findViewById(R.id.product_photos);
        // Scrolls first because a RecyclerView only has holders for laid-out positions. The wait
        // lasts until the holder at that index exists.
        strip.scrollToPosition(index);
        PostsTestSupport.waitFor(() -> strip.findViewHolderForAdapterPosition(index) != null);
        strip.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Taps the picture at this place in the strip and returns the menu it opens. */
    private static android.app.Dialog tapPicture(GoodPublishActivity activity, int index) throws Exception {
        tapTile(activity, index);
        // Each tap must open a fresh menu dialog. The latest one is returned so its item views can
        // be clicked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theCoversMenuShowsItReplacesItAndEditsItsGood() throws Exception {
        GoodPublishActivity activity = publishFromTopic();

        // Index 0 is the cover. Each item is reached through a new tap because choosing an item
        // closes the menu, as the last assert checks.
        tapPicture(activity, 0).findViewById(R.id.menu_cover_view_big_image).performClick();
        assertEquals(ImageBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapPicture(activity, 0).findViewById(R.id.menu_reselect_cover).performClick();
        assertEquals(CoverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapPicture(activity, 0).findViewById(R.id.menu_edit_year).performClick();
        // Editing the good opens a generic single-fragment host rather than a screen of its own.
        assertEquals(SingleFragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotosMenuShowsItReplacesItAndDeletesIt() throws Exception {
        GoodPublishActivity activity = publishFromTopic();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.product_photos);
        tapTile(activity, 1); // the add tile opens the picker
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker answers with the picked path under selected_image. The strip grows to three
        // items: the cover, the new photo and the add tile.
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("selected_image", "/sdcard/photo.jpg"));
        assertEquals(3, strip.getAdapter().getItemCount());

        tapPicture(activity, 1).findViewById(R.id.menu_view_big_iamge).performClick();
        assertEquals(ImageBrowseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tapPicture(activity, 1).findViewById(R.id.menu_select_from_local).performClick();
        // Replacing a photo opens the same picker component as the add tile did.
        assertEquals(pick.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());
        tapPicture(activity, 1).findViewById(R.id.menu_delete_photo).performClick();
        // Deleting the photo at index 1 takes the strip back to two items.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
