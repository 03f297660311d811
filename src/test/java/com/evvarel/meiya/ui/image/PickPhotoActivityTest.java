package com.evvarel.meiya.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.good.edit.GoodInfoEditActivity;
import com.evvarel.meiya.ui.good.publish.GoodGuideActivity;
import com.evvarel.meiya.ui.good.publish.GoodPublishAddImageActivity;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivityTest;
import com.evvarel.meiya.view.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Adding a picture to a good: the picker shows the gallery's picture in its crop frame, "next" (shown in its title bar) crops it 4:3 for the info editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickPhotoActivityTest {

    static void gallery() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        SquareImageSelectorActivityTest.Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(SquareImageSelectorActivityTest.Gallery.class, "media");
    }

    @Test
    public void thePickedPictureIsCroppedForTheInfoEditor() throws Exception {
        gallery();

        // as the publish page's "add" opens it: the picker at once
        GoodPublishAddImageActivity add = Robolectric.buildActivity(GoodPublishAddImageActivity.class).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        final PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, picker.intent).setup().visible().get();
        MeiyaTestSupport.await(() -> pick.mcvCropView.canCropImage());

        // "next" as a person sees it in the title bar
        TextView next = ((TitleBar) pick.findViewById(R.id.title_bar)).getRightTextView();
        assertEquals("下一步", next.getText().toString());
        assertTrue(next.isShown() && next.getWidth() > 0 && next.getHeight() > 0);
        next.performClick();
        MeiyaTestSupport.await(() -> pick.isFinishing());
        shadowOf(add).receiveResult(picker.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        Intent edit = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(GoodInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        BitmapFactory.Options cropped = new BitmapFactory.Options();
        cropped.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(edit.getStringExtra(GoodInfoEditActivity.EXTRL_IMAGE_PATH), cropped);
        // the picture's whole height (loaded at half size on this screen) in a 4:3 frame, shown as wide as the screen
        assertEquals(200, cropped.outHeight);
        assertEquals(267, cropped.outWidth);
        assertEquals(pick.mcvCropView.getWidth() * 3 / 4, edit.getIntExtra(GoodInfoEditActivity.EXTRL_IMAGE_DISPLAY_HEIGHT, 0), 1);
    }

    @Test
    public void theGridTakesATapOnceItsFirstPictureHasLoaded() throws Exception {
        gallery();
        // Add's guide: its start opens the picker
        GoodGuideActivity guide = Robolectric.buildActivity(GoodGuideActivity.class).setup().get();
        guide.findViewById(R.id.ivAddGoodStart).performClick();
        final PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, shadowOf(guide).getNextStartedActivity()).setup().visible().get();
        // the picture's cell turns square once its picture has loaded
        final View cell = pick.rvPhoto.getChildAt(1);
        MeiyaTestSupport.await(() -> cell.findViewById(R.id.ivImage).getHeight() == cell.getWidth());

        cell.performClick();
        MeiyaTestSupport.await(() -> pick.mcvCropView.canCropImage() && !pick.rvPhoto.isLayoutRequested());
        assertTrue(pick.rvPhoto.getChildAt(1).findViewById(R.id.ivSelected).isShown());
    }
}
