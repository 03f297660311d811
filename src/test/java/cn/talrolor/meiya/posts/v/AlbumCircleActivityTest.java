/*
 * Opens the album screen with three images at position 1 and checks that the pager starts on item
 * 1 and that one of its child pages shows the index "2/3". A tap, an ACTION_DOWN then an ACTION_UP
 * on that page's photo view, followed by half a second of looper time, must leave the activity
 * finishing.
 */
package cn.talrolor.meiya.posts.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.aa.widget.MyViewPager;
import cn.talrolor.meiya.common.m.Image;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Album circle job: a post's photos full screen, opened at the tapped one; a tap on a photo closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AlbumCircleActivityTest {

    @Test
    public void opensAtTheGivenPhotoAndATapCloses() {
        ArrayList<Image> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Image image = new Image();
            // Only the URLs are set, and the test never waits for any image to load.
            image.url = "http://127.0.0.1:1/p" + i + ".jpg";
            images.add(image);
        }
        AlbumCircleActivity activity = Robolectric.buildActivity(AlbumCircleActivity.class,
                new Intent().putExtra("datas", images).putExtra("position", 1)).setup().get();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.myviewpager);
        // Position extra 1 selects pager item 1, whose label reads 2/3, the second of three.
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // The pager's children can include pages next to the current one, so the page is found by
        // its label, not by child index; if several match, the last wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView index = (TextView) pager.getChildAt(i).findViewById(R.id.page_index);
            if ("2/3".equals(index.getText().toString())) page = pager.getChildAt(i);
        }
        assertNotNull(page);

        View photo = page.findViewById(R.id.photoview);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (5, 5), 50 ms apart, form a single tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advances the looper clock 500 ms, so callbacks posted with a delay after the tap run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(activity.isFinishing());
    }
}
