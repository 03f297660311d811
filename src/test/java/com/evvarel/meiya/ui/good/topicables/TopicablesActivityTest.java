/*
 * Opens the topic screen for topic id "1" against the local API server, which is started once for
 * the class so that every network call reaches the same seeded data. The title and the goods list
 * arrive after setup() returns, so both tests poll with await instead of asserting at once. The
 * second test signs in, taps the add icon and then checks two results: the guide screen is the
 * next activity started, and the publish state now names the loaded topic as the target.
 */
package com.evvarel.meiya.ui.good.topicables;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.good.publish.GoodGuideActivity;
import com.evvarel.meiya.ui.post.PostTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** A topic's page: the topic's name heads it, the goods of the topic fill its list, and "add" publishes into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TopicablesActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void theTopicHeadsThePageAndItsGoodsFillTheList() throws Exception {
        // The topic id travels as a string extra, so the screen looks up the topic by this key and
        // value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicablesActivity.class)
                .putExtra(TopicablesActivity.EXTRA_TOPIC_ID, "1");
        final TopicablesActivity activity = Robolectric.buildActivity(TopicablesActivity.class, intent).setup().get();
        // contentEquals compares the title's CharSequence by content, so a styled or spanned title
        // text still matches the plain literal.
        await(() -> "口红".contentEquals(activity.getBaseTitleBar().getTitleText()));
        await(() -> activity.mTopicablesGoodRvAdapter.getItemCount() > 0);
    }

    @Test
    public void addOnTheTopicPageStartsPublishingIntoTheTopic() throws Exception {
        // Signed in before the activity is built, so the page starts with a session already in
        // place; the first test runs without one.
        PostTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicablesActivity.class)
                .putExtra(TopicablesActivity.EXTRA_TOPIC_ID, "1");
        final TopicablesActivity activity = Robolectric.buildActivity(TopicablesActivity.class, intent).setup().get();
        // The tap comes only after the title has loaded, because the publish state is then
        // expected to hold that same name.
        await(() -> "口红".contentEquals(activity.getBaseTitleBar().getTitleText()));

        activity.findViewById(R.id.ivAddTopic).performClick();

        assertEquals(GoodGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The expected topic is the name shown in the title, not the id "1" that was passed in the
        // intent.
        assertTrue(PublishStateManager.getInstance().isPublishingTopic("口红"));
    }
}
