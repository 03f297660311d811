/*
 * Covers the publish screen for a good and two TagGroup layout cases, using the local API server
 * and a signed-in user. The main test writes a JPEG to the cache, keeps the home screen open
 * beneath, opens the publish screen on that path and types TEXT. It then taps the toolbar's right
 * text, polls the server store until a good with that content appears, and downloads the good's
 * first image to compare it byte for byte with the file. Other tests check the text input screen's
 * bars and that a vertical drag starting on the text scrolls the outer scroller. Others check
 * TagGroup's height with padding and its order after clearing, and that a nameless sticker still
 * leaves the brand's topic shown.
 */
package com.evvarel.beauty.ui.good;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.beauty.ui.Base.widget.TagGroup;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.good.publish.GoodPublishActivity;
import com.evvarel.beauty.ui.good.publish.GoodPublishContentInputActivity;
import com.evvarel.beauty.ui.main.MainActivity;
import com.evvarel.meiya.R;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import apiserver.ApiServer;

/**
 * Publishing a good, the last step: the text is typed on the publish screen, "publish" hands the
 * good to the home screen beneath, which uploads the picture and posts the good to the API.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodPublishTest {
    /**
     * Used both as the typed text and as the key published() looks up in the goods table; a seeded
     * good with the same content would end the wait before anything is published.
     */
    private static final String TEXT = "这支口红颜色很正，上嘴很滋润，推荐给大家";

    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void publishUploadsThePictureAndPostsTheGood() throws Exception {
        Person.signedIn();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The home screen the publish flow started from stays beneath and takes the published good.
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class);
        intent.putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, picture.getAbsolutePath());
        GoodPublishActivity screen = Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().visible().get();
        // the picture shows in the pictures' strip
        final RecyclerView pictures = (RecyclerView) screen.findViewById(R.id.rvGoodImage);
        // Waits until the first picture row is laid out and visible, so the publish tap comes
        // after the screen holds its picture.
        UiWaits.until(() -> pictures.getChildCount() > 0 && pictures.getChildAt(0).isShown());

        ((android.widget.TextView) screen.findViewById(R.id.etPublish)).setText(TEXT);
        tap(((MyToolBar) screen.findViewById(R.id.myToolBar_good_publish)).getRightTextView());

        // The upload and post finish after the tap returns, so the store is polled; published() is
        // called again below because the lambda's result is not kept.
        UiWaits.until(() -> published() != null);
        JsonObject good = published();
        String url = good.getAsJsonArray("images").get(0).getAsJsonObject().get("url").getAsString();
        // The stored url must start with the server's base url plus /files/, which rules out the
        // local file path being posted; the url itself is the failure message.
        assertTrue(url, url.startsWith(ApiServer.baseUrl() + "/files/"));
        // Byte equality with the file written above shows the picture was uploaded unchanged, with
        // no re-encoding.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), download(url));
        assertTrue(screen.isFinishing());
    }

    // Tapping the text opens its input screen, whose only bar is the one on top.
    @Test
    public void theTextsInputScreenHasItsBarOnTopOnly() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class);
        // Only a path is passed here; this test checks the input screen's bars, not the picture.
        intent.putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg").getAbsolutePath());
        GoodPublishActivity screen = Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().visible().get();
        tap(screen.findViewById(R.id.etPublish));
        Activity input = Robolectric.buildActivity(GoodPublishContentInputActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        assertTrue(input.findViewById(R.id.myToolBar_good_input).isShown());
        View stray = input.findViewById(R.id.title_bar);
        // title_bar may be absent from the layout or present but hidden; either case passes.
        assertTrue(stray == null || !stray.isShown());
    }

    // A drag that starts on the text, when the text fits its field, scrolls the page.
    @Test
    public void aDragOnTextThatFitsScrollsThePage() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class);
        intent.putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg").getAbsolutePath());
        GoodPublishActivity screen = Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().visible().get();
        android.widget.TextView text = (android.widget.TextView) screen.findViewById(R.id.etPublish);
        // Each of TEXT's two full-width commas becomes eight line breaks, giving a tall multi-line
        // text.
        text.setText(TEXT.replace("，", "\n\n\n\n\n\n\n\n"));
        // Lets the layout for the new text run, so the window location read next reflects it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] xy = new int[2];
        text.getLocationInWindow(xy);
        View root = text.getRootView();
        long now = android.os.SystemClock.uptimeMillis();
        // Events go to the root so the view hierarchy's own dispatch and interception decide who
        // takes the drag; the drag starts 20 pixels right of and 200 pixels below the text's
        // top-left corner in the window.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0] + 20, xy[1] + 200, 0));
        for (int step = 1; step <= 5; step++) {
            // Five moves of 30 pixels upward, 10 ms apart, drag 150 pixels in total; no ACTION_UP
            // is sent, since scrolling is checked mid-gesture.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, xy[0] + 20, xy[1] + 200 - 30 * step, 0));
        }
        // A positive scrollY on the outer scroller shows that the page, not the text field, took
        // the drag.
        assertTrue(screen.findViewById(R.id.scrollerViewPublish).getScrollY() > 0);
    }

    // A tag group with side padding is as tall as the rows it lays its tags out in.
    @Test
    public void aPaddedTagGroupHoldsItsLastRow() {
        TagGroup tags = new TagGroup(RuntimeEnvironment.getApplication());
        // With 60 pixels of padding on each side, tags must be laid out in 360 of the 480 pixels
        // of width.
        tags.setPadding(60, 0, 60, 0);
        for (int i = 0; i < 12; i++) {
            tags.addTag("口红试色" + i, Color.BLACK);
        }
        // An exact width with an unspecified height lets the group choose its height from its
        // rows, and the layout call below uses that height as-is.
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 480, tags.getMeasuredHeight());
        // Child 11 is the last of the twelve tags added; its bottom must not fall below the
        // group's laid-out height.
        assertTrue(tags.getChildAt(11).getBottom() <= tags.getHeight());
    }

    // Tags added after clearing a group that had an action tag follow in the order they are added.
    @Test
    public void tagsAddedAfterClearingKeepTheirOrder() {
        TagGroup tags = new TagGroup(RuntimeEnvironment.getApplication());
        // The listener is null because the action tag is only there to be cleared.
        tags.addActionTag("+ 添加话题", Color.BLACK, R.color.colorPink, null);
        tags.clearTags();
        TagGroup.TagTopicView first = tags.addTagWithBackground("口红", Color.BLACK, R.color.colorPink);
        tags.addTagWithBackground("眼影", Color.BLACK, R.color.colorPink);
        // This is an identity check: the first tag added after clearing must be at index 0.
        assertTrue(tags.getChildAt(0) == first);
    }

    // A sticker with no name, after a good's brand, adds no topic and the brand's topic shows.
    @Test
    public void aStickerWithNoNameAddsNoTopic() throws Exception {
        Person.signedIn();
        GoodInfo brand = new GoodInfo();
        brand.brandName = "兰蔻";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishActivity.class)
                .putExtra(GoodPublishActivity.EXTRA_IMAGE_PATH, new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg").getAbsolutePath())
                .putExtra(GoodPublishActivity.EXTRL_GOOD_INFO_LIST, new ArrayList<>(Collections.singletonList(brand)))
                .putExtra(GoodPublishActivity.EXTRL_PASTER, new Paster());
        GoodPublishActivity screen = Robolectric.buildActivity(GoodPublishActivity.class, intent).setup().visible().get();
        // The brand's name must still show in the topic group even though a sticker was also
        // passed.
        assertTrue(Person.sees(screen.findViewById(R.id.tagTopicGroup), "兰蔻"));
    }

    private static JsonObject published() {
        // Returns null until a good whose content equals TEXT is stored; first returns the first
        // match.
        return ApiServer.store().first("goods", "content", TEXT);
    }

    private static byte[] download(String url) throws Exception {
        // Fetches with a plain connection, separate from the app's own client, so the bytes
        // compared are exactly what the server serves.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies chunks of up to 8192 bytes until read reports no more data.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
