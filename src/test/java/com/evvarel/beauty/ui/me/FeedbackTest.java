/*
 * Sends feedback through the toolbar's right-hand action twice. The first time there is content
 * but no contact, and the app must show its contact message while nothing reaches the store. The
 * second time a contact is filled in, and a feedback row must appear in the store carrying that
 * contact.
 */
package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.feedback.FeedbackActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * Feedback: without a contact it is refused with the app's message; with one it reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void sendsFeedbackOnceAContactIsGiven() throws Exception {
        Person.signedIn();
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The toolbar's right text view is the send action that both taps below use.
        MyToolBar bar = (MyToolBar) screen.findViewById(R.id.tool_bar_feedback);
        ((EditText) screen.findViewById(R.id.edit_feed_content)).setText("上传图片有时会失败");

        tap(bar.getRightTextView());
        // A missing contact is refused with the feedback_input_qq toast.
        assertEquals(screen.getString(R.string.feedback_input_qq), ShadowToast.getTextOfLatestToast());
        // The refusal also means no row with this content was stored.
        assertTrue(ApiServer.store().where("feedbacks", "content", "上传图片有时会失败").isEmpty());

        ((EditText) screen.findViewById(R.id.edit_feed_contact)).setText("12345678");
        // The same content is sent again, now with the contact set.
        tap(bar.getRightTextView());
        // Polls because the request completes asynchronously.
        Waits.until(() -> ApiServer.store().first("feedbacks", "content", "上传图片有时会失败") != null);
        // The row's contact must be exactly the text typed in.
        assertEquals("12345678", ApiServer.store().first("feedbacks", "content", "上传图片有时会失败").get("contact").getAsString());
    }
}
