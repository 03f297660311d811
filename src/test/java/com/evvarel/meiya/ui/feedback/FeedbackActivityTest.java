package com.evvarel.meiya.ui.feedback;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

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
        assertFalse(activity.getBaseTitleBar().getRightTextView().isEnabled());
        ((EditText) activity.findViewById(R.id.etContent)).setText("评论区加载太慢");
        ((EditText) activity.findViewById(R.id.etContact)).setText("10001");
        assertTrue(activity.getBaseTitleBar().getRightTextView().isEnabled());

        activity.getBaseTitleBar().getRightTextView().performClick();

        await(() -> ApiServer.store().count("feedbacks", "content", "评论区加载太慢", "contact", "10001") == 1);
        await(activity::isFinishing);
    }

    @Test
    public void withoutAContactNothingIsSent() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etContent)).setText("没有联系方式");
        ((EditText) activity.findViewById(R.id.etContact)).setText("");

        activity.getBaseTitleBar().getRightTextView().performClick();

        assertEquals("请输入QQ", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        assertTrue(ApiServer.store().where("feedbacks", "content", "没有联系方式").isEmpty());
    }
}
