/*
 * Drives the picture step of publishing a good. The helper signs in, writes a blank 320x320 JPEG
 * into the app cache, and opens the edit screen with that path and display size. One test taps the
 * toolbar's right text and checks three things: the next started activity is the publish screen,
 * its image-path extra names an existing file that decodes 320 pixels wide, and the edit screen
 * finishes. The other taps the sticker tab and waits until the sticker list shows one child per
 * record in the server's pasters table.
 */
package com.evvarel.beauty.ui.good;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.good.publish.GoodPublishActivity;
import com.evvarel.beauty.ui.good.publish.edit.GoodInfoEditActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * Publishing a good, the picture step: the cropped picture is decoded (by native graphics, as in
 * the start) and shown for tags and stickers, and "next" hands it on to the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodInfoEditTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void nextHandsThePictureToThePublishScreen() throws Exception {
        GoodInfoEditActivity screen = open();

        tap(((MyToolBar) screen.findViewById(R.id.myToolBar_good_edit)).getRightTextView());
        // getNextStartedActivity removes the recorded intent from Robolectric's queue, so it is
        // read once and kept in a local.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodPublishActivity.class.getName(), next.getComponent().getClassName());
        String handedOn = next.getStringExtra(GoodPublishActivity.EXTRA_IMAGE_PATH);
        assertTrue(new File(handedOn).exists());
        // The handed-on file is decoded again to check it keeps the 320-pixel width written by
        // open, not only that some file exists at that path.
        assertEquals(320, BitmapFactory.decodeFile(handedOn).getWidth());
        assertTrue(screen.isFinishing());
    }

    // The sticker tab shows the server's stickers under the picture.
    @Test
    public void theStickerTabShowsTheStickers() throws Exception {
        final GoodInfoEditActivity screen = open();
        tap(screen.findViewById(R.id.rbSticker));
        final RecyclerView stickers = (RecyclerView) screen.findViewById(R.id.rvSticker);
        // Compares laid-out children against every record in the store's pasters table, so the
        // wait ends only once all stickers are bound and the list is visible after the tab switch.
        UiWaits.until(() -> stickers.isShown() && stickers.getChildCount() == ApiServer.store().all("pasters").size());
    }

    private static GoodInfoEditActivity open() throws Exception {
        Person.signedIn();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The size matches the display extras passed below; the pixels are left blank because
            // only the width is checked later.
            Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodInfoEditActivity.class);
        intent.putExtra(GoodInfoEditActivity.EXTRL_IMAGE_PATH, picture.getAbsolutePath());
        intent.putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_WIDTH, 320);
        intent.putExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_HEIGHT, 320);
        GoodInfoEditActivity screen = Robolectric.buildActivity(GoodInfoEditActivity.class, intent).setup().visible().get();
        // Runs the tasks queued on the main looper during setup before returning, so callers tap a
        // screen that has finished its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
