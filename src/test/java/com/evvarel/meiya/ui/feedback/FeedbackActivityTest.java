/*
 * Exercises the feedback screen's send path against the local API server, which is started once
 * for the class. The right-hand text of the title bar is the send button. It stays disabled until
 * the fields are filled, and a click either posts to the server, which is checked by polling the
 * store, or stops early with a toast. Each test uses its own content text, so rows stored by one
 * test never match another test's queries.
 */
package com.evvarel.meiya.ui.feedback;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.image.EmojiImageTextInputView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import apiserver.ApiServer;

/** Feedback typed in and sent with "提交" reaches the server with the contact; the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class FeedbackActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void sentFeedbackIsStored() throws Exception {
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With both fields empty the send action starts disabled; filling in the content and the
        // contact enables it.
        assertFalse(activity.getBaseTitleBar().getRightTextView().isEnabled());
        ((EditText) activity.findViewById(R.id.etContent)).setText("评论区加载太慢");
        ((EditText) activity.findViewById(R.id.etContact)).setText("10001");
        assertTrue(activity.getBaseTitleBar().getRightTextView().isEnabled());

        activity.getBaseTitleBar().getRightTextView().performClick();

        // Exactly one row matching both content and contact proves a single send that carried the
        // contact with it.
        await(() -> ApiServer.store().count("feedbacks", "content", "评论区加载太慢", "contact", "10001") == 1);
        // The method reference is the polled condition: the send finishes the screen once the
        // server has answered.
        await(activity::isFinishing);
    }

    // A picked picture that is gone by the time it is sent can't be uploaded: the dialog closes and the user is told.
    @Test
    public void aPictureThatFailsToUploadIsReported() throws Exception {
        // The picked path points into the cache directory at a file that is never written, so the
        // upload has nothing to read.
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("图片发不出去");
        ((EditText) activity.findViewById(R.id.etContact)).setText("10002");
        ((EmojiImageTextInputView) activity.findViewById(R.id.etvInput)).notifyImageSelected(
                Collections.singletonList(new File(activity.getCacheDir(), "gone.jpg").getPath()));

        activity.getBaseTitleBar().getRightTextView().performClick();

        await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog opened for the send must be closed again after the failure, not left
        // on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAContactNothingIsSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("没有联系方式");
        ((EditText) activity.findViewById(R.id.etContact)).setText("");

        activity.getBaseTitleBar().getRightTextView().performClick();

        // The contact check runs inside the click, so the toast is already there and no await is
        // needed.
        assertEquals("请输入QQ", ShadowToast.getTextOfLatestToast());
        // An absence can't be awaited, so a fixed pause gives any request that got through time to
        // reach the store before it is checked empty.
        Thread.sleep(300);
        assertTrue(ApiServer.store().where("feedbacks", "content", "没有联系方式").isEmpty());
    }
}
