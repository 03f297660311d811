/*
 * Tests the page shown after a good is published. No server is started: each test builds a Good in
 * memory and passes it in the EXTRA_PULIS_GOOD extra. The first test checks the snapshot's
 * content, comment count, like label and image list, then presses close. The second presses save,
 * waits until mSnapImagePath is set, and reads only the bounds of the saved file to compare its
 * width with the screen's.
 */
package com.evvarel.meiya.ui.good.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The page after publishing: the new good's snapshot (author, text, counts, pictures), saving it as a picture, and closing it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class GoodPublishSuccessActivityTest {

    @Test
    public void theSnapshotShowsTheGoodAndCloseLeaves() {
        Good good = new Good();
        // A good with an id, content, two comments, an author and one 600 by 600 image.
        good.id = 9;
        good.content = "新买的粉底，很服帖";
        good.comment_count = 2;
        good.user = new User();
        good.user.username = "小美";
        Image image = new Image();
        image.url = "http://localhost/files/seed/good2.png";
        image.width = 600;
        image.height = 600;
        good.images.add(image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishSuccessActivity.class)
                .putExtra(GoodPublishSuccessActivity.EXTRA_PULIS_GOOD, good);
        GoodPublishSuccessActivity activity = Robolectric.buildActivity(GoodPublishSuccessActivity.class, intent).setup().get();

        assertEquals("新买的粉底，很服帖", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        // The comment count is shown as the number followed by 个评论, so 2 gives 2个评论.
        assertEquals("2个评论", ((TextView) activity.findViewById(R.id.tvComment)).getText().toString());
        // With no like count set on the good, the like label is expected to be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.tvLike).getVisibility());
        // One child in the image list for the good's single image.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.llImageList)).getChildCount());

        activity.findViewById(R.id.btnShareClose).performClick();
        // isFinishing is true once close has called finish on the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingTheSnapshotWritesAScreenWidePicture() throws Exception {
        // A barer good: no id, counts or image size, and good_infos set to an empty list rather
        // than left as it comes.
        Good good = new Good();
        good.content = "新买的粉底，很服帖";
        good.user = new User();
        Image image = new Image();
        image.url = "http://localhost/files/seed/good2.png";
        good.images.add(image);
        good.good_infos = new ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodPublishSuccessActivity.class)
                .putExtra(GoodPublishSuccessActivity.EXTRA_PULIS_GOOD, good);
        GoodPublishSuccessActivity activity = Robolectric.buildActivity(GoodPublishSuccessActivity.class, intent).setup().get();

        // The save button keeps the spelling of its id as it stands.
        activity.findViewById(R.id.btnSavaSnapShotView).performClick();
        // Saving completes asynchronously; the path field is set once the picture is written.
        MeiyaTestSupport.await(() -> activity.mSnapImagePath != null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile load no pixels and only fill outWidth and outHeight.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.mSnapImagePath, size);
        // The saved snapshot must be exactly as wide as the display in pixels.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, size.outWidth);
    }
}
