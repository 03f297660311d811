package com.evvarel.meiya.ui.post;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertTrue;

import com.evvarel.meiya.SampleApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Publishing a topic: a clean one reaches the server, one holding a forbidden word stays on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class PublishPostActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    private static PublishPostActivity write(String title, String content) {
        PublishPostActivity activity = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        activity.etTitle.setText(title);
        activity.etContent.setText(content);
        activity.getBaseTitleBar().getRightTextView().performClick();
        return activity;
    }

    @Test
    public void aTopicIsPublished() throws Exception {
        PostTestSupport.signIn();
        final PublishPostActivity activity = write("新买的口红", "颜色很好看，推荐给大家");
        await(activity::isFinishing);
        await(() -> !ApiServer.store().where("posts", "title", "新买的口红").isEmpty());
    }

    @Test
    public void aTopicWithAForbiddenWordIsNotPublished() throws Exception {
        PostTestSupport.signIn();
        final PublishPostActivity activity = write("这是违禁词标题", "内容足够长的正文");
        PostDetailActivityTest.settle();
        assertTrue(!activity.isFinishing());
        assertTrue(ApiServer.store().where("posts", "title", "这是违禁词标题").isEmpty());
    }
}
