/*
 * Writes a small PNG to the cache directory and opens the info editor with the extras the
 * add-image screen passes. It taps the shown picture through the window's normal touch routing,
 * catches the tag editor's intent, runs that editor and hands its result back with receiveResult,
 * then presses next and reads the result intent. The expected coordinates are relative to the
 * picture: a tap 100 and 60 pixels into it comes back as brand point (100, 60).
 */
package com.evvarel.meiya.ui.good.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.GoodInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;

/** The publish flow's picture in the info editor: a tap on it adds a tag there, "next" hands the tags back with their points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodInfoEditActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void aTagTappedOntoThePictureIsHandedBackWithItsPoint() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "good.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x30 bitmap saved as PNG at quality 100 gives the editor a real file to load as
            // the picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as GoodPublishAddImageActivity opens it with the picker's picture (the second picture, 300x200 shown)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GoodInfoEditActivity.class)
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_PATH, picture.getPath())
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_INDEX, 1)
                .putExtra(GoodInfoEditActivity.EXTRL_ADD_IMAGE_RESULT, true)
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_WIDTH, 300)
                .putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_HEIGHT, 200);
        GoodInfoEditActivity activity = Robolectric.buildActivity(GoodInfoEditActivity.class, start).setup().get();
        // Runs the tasks posted during setup, so the picture is in place before its view is
        // examined.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);

        // the picture shows under the tag layer; a tap on it opens the tag editor at that point
        View tags = activity.goodInfoImageTagViewGroup;
        ViewGroup area = (ViewGroup) tags.getParent();
        // Relies on the layout putting the picture view directly before the tag layer in the same
        // parent.
        ImageView shown = (ImageView) area.getChildAt(area.indexOfChild(tags) - 1);
        assertNotNull(shown.getDrawable());
        int[] at = new int[2];
        // Window coordinates of the picture, so adding 100 and 60 aims the tap inside it.
        shown.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap; sending them to the decor
        // view routes them as real touches.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 100f, at[1] + 60f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 100f, at[1] + 60f, 0));
        // Lets a second of delayed work run, such as the tap being recognised and the editor being
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The editor is started for a result, and the shadow records that start instead of
        // launching it.
        ShadowActivity.IntentForResult tagEdit = shadow.getNextStartedActivityForResult();
        assertEquals(GoodTagEditActivity.class.getName(), tagEdit.intent.getComponent().getClassName());

        GoodTagEditActivity editor = Robolectric.buildActivity(GoodTagEditActivity.class, tagEdit.intent).setup().get();
        editor.etGoodOther.setText("送朋友");
        editor.btnGoodTagCompleted.performClick();
        // Delivers the editor's result code and intent to the info editor's onActivityResult, as
        // if the editor had just returned.
        shadow.receiveResult(tagEdit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("送朋友", activity.goodInfoImageTagViewGroup.getChildTagItemAt(0).getText().toString());
        // The hint for adding info is gone once the picture has a tag.
        assertEquals(View.GONE, activity.tvTagAddInfo.getVisibility());

        activity.getBaseTitleBar().getRightTextView().performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(picture.getPath(), result.getStringExtra(GoodInfoEditActivity.EXTRL_IMAGE_PATH));
        // The tags come back as a serialized list; the cast is unchecked.
        List<GoodInfo> infos = (List<GoodInfo>) result.getSerializableExtra(GoodInfoEditActivity.EXTRL_GOOD_INFO_LIST);
        assertEquals(1, infos.size());
        GoodInfo tag = infos.get(0);
        assertEquals("送朋友", tag.other);
        // 1 is the index passed in EXTRL_IMAGE_INDEX.
        assertEquals(1, tag.image_index);
        assertEquals(100.0, tag.brandCoordinate.x, 0.01);
        assertEquals(60.0, tag.brandCoordinate.y, 0.01);
        // the tag stands in the picture's top half, so its price and place lines go below it
        float line = activity.getResources().getDimension(com.evvarel.meiya.R.dimen.old_image_tag_height);
        // The tag's y of 60 is above half the 200-pixel display height (100), so the price line
        // goes one tag height below it and the place line two; with a 20-pixel line they would be
        // at 80 and 100.
        assertEquals(60.0 + line, tag.priceCoordinate.y, 0.01);
        assertEquals(60.0 + 2 * line, tag.locationCoordinate.y, 0.01);
    }
}
