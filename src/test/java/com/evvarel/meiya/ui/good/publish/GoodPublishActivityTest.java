/*
 * Tests the good publishing flow and the TagGroup layout. picture writes a real 40 by 30 PNG into
 * the cache directory and returns its path for image extras. clickItem lays out a RecyclerView so
 * that view holders exist before a tile is clicked. The flow tests build each screen themselves
 * and pass answers between screens by hand through ShadowActivity with receiveResult and
 * callOnActivityResult, then poll the server store for the stored good. PublishStateManager is a
 * shared singleton: the topic test waits for it to have nothing pending, and the add-button test
 * clears it before starting.
 */
package com.evvarel.meiya.ui.good.publish;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.ui.good.edit.GoodInfoEditActivity;
import com.evvarel.meiya.ui.good.topicables.PublishStateManager;
import com.evvarel.meiya.ui.image.PickPhotoActivity;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;
import com.evvarel.meiya.view.TagGroup;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import cn.talrolor.meiya.common.m.Paster;

/** Publishing a good into a topic: a second picture, the text from the input page, publish; the good reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodPublishActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * A call with a name already used rewrites the same file, so cover.png is rewritten by each
     * test that uses it. PNG is lossless, so the quality argument of 100 has no effect.
     */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout then gives a 1000 by 400 box so the
     * RecyclerView binds holders for the tiles that fit. findViewHolderForAdapterPosition returns
     * null for a position that was not laid out, so the position must fall inside that box.
     */
    static void clickItem(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aGoodWithTwoPicturesAndItsTextIsPublishedIntoTheTopic() throws Exception {
        PostTestSupport.signIn();
        // the topic's page, where "add" starts publishing into the topic and which publishes the good
        Intent topicPage = new Intent(RuntimeEnvironment.getApplication(), TopicablesActivity.class)
                .putExtra(TopicablesActivity.EXTRA_TOPIC_ID, "1");
        final TopicablesActivity topic = Robolectric.buildActivity(TopicablesActivity.class, topicPage).setup().get();
        // The title is loaded from the server, and topic 1 is expected to be named 口红.
        await(() -> "口红".contentEquals(topic.getBaseTitleBar().getTitleText()));
        topic.findViewById(com.evvarel.meiya.R.id.ivAddTopic).performClick();

        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class)
                .putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture("cover.png"));
        // The publish page starts with a single picture, the cover, from EXTRA_IMAGE_PATH.
        GoodPublishActivity activity = Robolectric.buildActivity(GoodPublishActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // add image: the tile after the cover opens the picker, whose answer is a picture
        clickItem(activity.rvGoodImage, 1);
        // The tile click is recorded as a start for result; its intent is checked and then
        // answered.
        ShadowActivity.IntentForResult addImage = shadow.getNextStartedActivityForResult();
        assertEquals(GoodPublishAddImageActivity.class.getName(), addImage.intent.getComponent().getClassName());
        // The answer goes back to the publish page as if the add-image page had returned RESULT_OK
        // with a second picture's path.
        shadow.receiveResult(addImage.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture("second.png")));
        // Three tiles after the answer, which is the count the adapter reports with the cover and
        // the added picture.
        assertEquals(3, activity.rvGoodImage.getAdapter().getItemCount());

        // content input: the input page answers its text
        GoodPublishContentInputActivity input = Robolectric.buildActivity(GoodPublishContentInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodPublishContentInputActivity.class)).setup().get();
        // Spaces at both ends are typed on purpose; the assertion below expects them trimmed
        // before the text reaches the publish page's editor.
        input.etPublishInput.setText("  这支口红真的很显白，推荐给大家  ");
        // The title bar's right text confirms the input and sets the page's result.
        input.getBaseTitleBar().getRightTextView().performClick();
        // The input page is built separately and not started by the publish page, so its result
        // code and intent are handed over by hand under REQUEST_CODE_FOR_INPUT_CONTENT, which is
        // the request the publish page matches.
        shadow.callOnActivityResult(GoodPublishActivity.REQUEST_CODE_FOR_INPUT_CONTENT, shadowOf(input).getResultCode(),
                shadowOf(input).getResultIntent());
        assertEquals("这支口红真的很显白，推荐给大家", activity.etPublish.getText().toString());

        // The right text of the publish page's title bar sends the good.
        activity.getBaseTitleBar().getRightTextView().performClick();

        await(() -> !ApiServer.store().where("goods", "user_id", 3, "content", "这支口红真的很显白，推荐给大家").isEmpty());
        // The first stored good with this author and content is read back to check what was sent.
        JsonObject good = ApiServer.store().where("goods", "user_id", 3, "content", "这支口红真的很显白，推荐给大家").get(0);
        // Two images: the cover and the added picture.
        assertEquals(2, good.getAsJsonArray("images").size());
        // The good carries the topic whose page started the publish, named 口红.
        assertEquals("口红", good.getAsJsonArray("topics").get(0).getAsJsonObject().get("name").getAsString());
        await(() -> !PublishStateManager.getInstance().hasPending()); // the topic's page heard that the publish is done
    }

    // A topic group with side padding is as tall as the rows it lays its tags out in.
    @Test
    public void aPaddedTagGroupHoldsItsLastRow() {
        // With 60 pixels of padding on each side, the 480-pixel group leaves 360 pixels for tags,
        // so the 12 tags wrap onto several rows.
        TagGroup tags = new TagGroup(RuntimeEnvironment.getApplication());
        tags.setPadding(60, 0, 60, 0);
        for (int i = 0; i < 12; i++) {
            tags.addTopicTag("口红试色" + i, Color.BLACK);
        }
        // The width is EXACTLY 480 and the height UNSPECIFIED, so the group picks its own height
        // from its rows.
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 480, tags.getMeasuredHeight());
        // The twelfth tag's bottom must lie within the height, so the measured height has to count
        // every row wrapped within the narrower padded width.
        assertTrue(tags.getChildAt(11).getBottom() <= tags.getHeight());
    }

    // A group with a header and a last tag, cleared: a tag added then goes after the header.
    @Test
    public void aClearedTagGroupAddsAfterItsHeader() {
        TagGroup tags = new TagGroup(RuntimeEnvironment.getApplication());
        tags.addDefaultHeaderTopicTag("推荐话题:", Color.BLACK);
        tags.addDefaultLastTopicTag("+ 添加话题", Color.BLACK, R.drawable.bg_round_stroke_pink, null);
        // removeAllViewButDefault keeps the header and the last tag, so the tag added next is
        // placed between them and index 0 is still the header.
        tags.removeAllViewButDefault();
        tags.addTopicTag("口红", Color.BLACK, R.drawable.bg_round_stroke_pink);
        assertEquals("推荐话题:", ((TextView) tags.getChildAt(0)).getText().toString());
    }

    // A sticker with no name, after a good's brand, adds no topic and the brand's topic shows.
    @Test
    public void aStickerWithNoNameAddsNoTopic() throws Exception {
        // A good info with only a brand name is passed as a one-item list, next to a Paster built
        // with its no-arg constructor.
        GoodInfo brand = new GoodInfo();
        brand.brandName = "兰蔻";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class)
                .putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture("cover.png"))
                .putExtra(GoodPublishActivity.EXTRL_GOOD_INFO_LIST, new ArrayList<>(Collections.singletonList(brand)))
                .putExtra(GoodPublishActivity.EXTRL_PASTER, new Paster());
        GoodPublishActivity activity = Robolectric.buildActivity(GoodPublishActivity.class, start).setup().get();
        // Exactly one topic, the brand's; the Paster adds none.
        assertEquals(1, activity.mGoodPublishTopicHelper.getTopics().size());
    }

    @Test
    public void aReplacedPictureTakesThePlaceOfTheOldOne() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class)
                .putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture("cover.png"));
        GoodPublishActivity activity = Robolectric.buildActivity(GoodPublishActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // As in the topic test, the tile at position 1 opens the picker and the answer adds a
        // second picture.
        clickItem(activity.rvGoodImage, 1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture("second.png")));

        // the second picture's sheet: replace, and the picker answers a third picture
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
        // Position 1 now holds the second picture, so the click opens its sheet, a dialog, rather
        // than the picker.
        clickItem(activity.rvGoodImage, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btGoodPublishReplaceCurrentImage).performClick();
        String third = picture("third.png");
        // The replace button started the picker for result; its answer is a third picture.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, third));

        // Still three tiles: the third picture took a place rather than adding one.
        assertEquals(3, activity.rvGoodImage.getAdapter().getItemCount());
        // mImageList index 1, where the second picture was, now holds the third picture's path.
        assertEquals(third, activity.mImageList.get(1).local_path);
    }

    @Test
    public void aGoodIsPublishedFromTheAddButton() throws Exception {
        PostTestSupport.signIn();
        // Cleared before the main tabs are built, so the flow below starts from the plain add
        // button.
        PublishStateManager.getInstance().finishPublish(); // no publish into a topic is under way
        // The controller is kept so the tabs can be paused, stopped and destroyed at the end.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();

        // Add opens the guide, whose start opens the picker
        main.findViewById(R.id.btnAdd).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodGuideActivity.class.getName(), guide.getComponent().getClassName());
        // The guide page is built from the intent that the add button started.
        GoodGuideActivity guidePage = Robolectric.buildActivity(GoodGuideActivity.class, guide).setup().get();
        guidePage.findViewById(R.id.ivAddGoodStart).performClick();
        // The picker is only checked as started; the test builds the editor's intent itself below.
        assertEquals(PickPhotoActivity.class.getName(), shadowOf(guidePage).getNextStartedActivity().getComponent().getClassName());

        // the picked photo goes to the info editor (as the picker opens it), whose "next" opens the publish page
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), GoodInfoEditActivity.class)
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_PATH, picture("picked.png"))
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_WIDTH, 300)
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_HEIGHT, 300);
        // The editor gets the picked picture and a display size of 300 by 300 pixels, as the
        // extras above set.
        GoodInfoEditActivity info = Robolectric.buildActivity(GoodInfoEditActivity.class, edit).setup().get();
        info.getBaseTitleBar().getRightTextView().performClick();
        // The publish page is built from the editor's own started intent, so whatever extras the
        // editor set reach it.
        Intent publish = shadowOf(info).getNextStartedActivity();
        GoodPublishActivity page = Robolectric.buildActivity(GoodPublishActivity.class, publish).setup().get();
        // The text is set directly on the publish page's editor rather than through the input
        // page.
        page.etPublish.setText("新入手的粉底液，很服帖不卡粉");
        page.getBaseTitleBar().getRightTextView().performClick();

        await(() -> !ApiServer.store().where("goods", "user_id", 3, "content", "新入手的粉底液，很服帖不卡粉").isEmpty());
        JsonObject good = ApiServer.store().where("goods", "user_id", 3, "content", "新入手的粉底液，很服帖不卡粉").get(0);
        // One image: the picked picture only.
        assertEquals(1, good.getAsJsonArray("images").size());
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        tabs.pause().stop().destroy();
    }
}
