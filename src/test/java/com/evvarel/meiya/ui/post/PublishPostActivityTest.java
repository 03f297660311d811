package com.evvarel.meiya.ui.post;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.main.discover.PostsFragment;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.utils.DateUtils2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    // The published topic stands in the discover tab's 最新 list as published, with its time, not as 正在发布...
    @Test
    public void aPublishedTopicIsListedWithItsTime() throws Exception {
        PostTestSupport.signIn();
        final PublishPostActivity activity = write("周末出门的妆容", "分享一下周末出门的妆容");
        await(activity::isFinishing);
        await(() -> !ApiServer.store().where("posts", "title", "周末出门的妆容").isEmpty());
        TextView time = (TextView) listed("周末出门的妆容").findViewById(R.id.txtTime);
        // published today (the list reads the time as a float, to about two minutes)
        assertEquals(DateUtils2.formatTime(System.currentTimeMillis()).substring(0, 6), time.getText().toString().substring(0, 6));
    }

    // A topic with a picture (the seeded 我的化妆台) shows it in the 最新 list, not as text only.
    @Test
    public void aTopicWithAPictureIsListedWithIt() throws Exception {
        android.view.ViewGroup pictures = (android.view.ViewGroup) listed("我的化妆台").findViewById(R.id.gvimages);
        assertEquals(android.view.View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getChildCount());
    }

    // Chosen pictures show in the picture strip as thumbs, each with its delete mark on it, which removes it.
    @Test
    public void chosenPicturesShowWithTheirDeleteMarks() throws Exception {
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
        // files the host's legacy graphics need not decode (they decode none): the thumb's size is the layout's
        java.util.List<String> photos = java.util.Arrays.asList(dir + "/a.jpg", dir + "/b.jpg");
        ActivityController<PublishPostActivity> screen = Robolectric.buildActivity(PublishPostActivity.class).setup().visible();
        PublishPostActivity activity = screen.get();
        activity.findViewById(R.id.ivEmpty).performClick(); // the add-picture tile opens the selector
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("selected_images", new java.util.ArrayList<>(photos)));
        android.view.ViewGroup strip = (android.view.ViewGroup) activity.findViewById(R.id.rvImages);
        await(() -> strip.getChildCount() == 3); // two thumbs and the add cell
        android.view.View thumb = strip.getChildAt(0).findViewById(R.id.ivImage);
        android.view.View delete = strip.getChildAt(0).findViewById(R.id.ivDelete);
        assertTrue(thumb.getHeight() > 0 && strip.getChildAt(0).getBottom() <= strip.getHeight());
        assertTrue(delete.getBottom() <= thumb.getBottom() && delete.getRight() <= thumb.getRight());
        com.evvarel.meiya.MeiyaTestSupport.tap(delete);
        await(() -> strip.getChildCount() == 2);
        assertEquals(photos.subList(1, 2), ((com.evvarel.meiya.library.comment.image.EmojiImageTextInputView) activity.findViewById(R.id.etvInput)).getSelectedImages());
        screen.pause().stop().destroy();
    }

    /** The row of the topic with that title in the discover tab's 最新 list (as the server lists it). */
    private static android.view.View listed(String title) throws Exception {
        com.evvarel.meiya.MeiyaTestSupport.forgetLoadedLists(); // a list an earlier test loaded would not show the new topic
        ActivityController<MainTabActivity> tabs = com.evvarel.meiya.MeiyaTestSupport.mainTabs();
        MainTabActivity main = tabs.get();
        main.findViewById(R.id.tbDiscovery).performClick();
        await(() -> posts(main) != null && posts(main).getView() != null);
        posts(main).getView().findViewById(R.id.rbByCreate).performClick();
        ListView list = ((com.evvarel.meiya.library.list.ui.MyListView) posts(main).getView().findViewById(R.id.lvList)).getListView();
        final android.view.View[] row = new android.view.View[1];
        await(() -> {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) { // the header holds the ones publishing
                android.view.View r = list.getAdapter().getView(i, null, list);
                TextView t = (TextView) r.findViewById(R.id.title);
                if (t != null && title.contentEquals(t.getText())) row[0] = r;
            }
            return row[0] != null;
        });
        // closed, so the tabs leave the EventBus: left open, they load the user's page again when a later test signs in
        tabs.pause().stop().destroy();
        return row[0];
    }

    private static PostsFragment posts(FragmentActivity activity) {
        java.util.List<Fragment> fragments = new java.util.ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (f instanceof PostsFragment) return (PostsFragment) f;
            if (f != null && f.getChildFragmentManager().getFragments() != null) fragments.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
