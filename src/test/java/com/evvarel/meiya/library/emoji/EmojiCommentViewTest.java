/*
 * Builds an EmojiCommentView in a bare Robolectric activity and clicks its emoji switcher. It then
 * types text and taps the first emoji on the keyboard's first page. The resulting input is posted
 * as a comment through RestClient to the local ApiServer. The comment is read back from the
 * server's store to show that the emoji's surrogate pair survives the round trip unchanged.
 */
package com.evvarel.meiya.library.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Token;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import retrofit2.Response;

/** The comment bar: the emoji switcher opens the emoji keyboard, emoji go into the input, and the text is posted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class EmojiCommentViewTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void typedTextAndEmojiArePostedAsAComment() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiCommentView view = new EmojiCommentView(activity, null);
        activity.setContentView(view);
        // setup is given a fresh SoftKeyboardListenedRelativeLayout that is not added to the
        // activity.
        view.setup(new SoftKeyboardListenedRelativeLayout(activity));

        view.getEmojiSwitcher().performClick();
        assertEquals(View.VISIBLE, view.getEmojiKeyboardView().getVisibility());
        assertFalse(view.hasText());
        // A lone emoji, written as its UTF-16 surrogate pair, counts as text.
        view.getEditText().setText("\ud83d\ude04");
        assertTrue(view.hasText());

        view.getEditText().setText("好看");
        // The cursor goes after the two characters, so the emoji is inserted at the end, giving
        // the input checked below.
        view.getEditText().setSelection(2);
        // The ViewPager's adapter builds page 0 on demand; instantiateItem returns its GridView so
        // an item click can be simulated without scrolling.
        android.widget.GridView firstPage = (android.widget.GridView) view.getEmojiKeyboardView().viewPager.getAdapter()
                .instantiateItem(view.getEmojiKeyboardView().viewPager, 0);
        // Position 0 on the first page is the emoji expected at the end of the input below.
        firstPage.performItemClick(null, 0, 0);
        assertTrue(view.getSendButton().isEnabled());
        assertEquals("好看\ud83d\ude04", view.getInput());

        // A token is fetched synchronously with Retrofit's execute and saved, so that the comment
        // is published as a signed-in user.
        Token token = RestClient.getInstance().getApiService().getToken("13800000001", "123456").execute().body().data;
        UserManager.getInstance().saveToken(token);
        Comment comment = new Comment();
        comment.commentableType = "Good";
        comment.commentableId = 1;
        comment.content = view.getInput();
        Response<HttpResponse<AddCommentResponse>> sent = RestClient.getInstance().getApiService().publishComment(comment).execute();
        // Signing out straight after the call keeps the signed-in state from carrying into other
        // tests that share the UserManager singleton.
        UserManager.getInstance().logout();

        assertTrue(sent.body().isSuccess());
        // The store is keyed by collection name and the id the server returned, so this reads
        // exactly the comment just created.
        JsonObject stored = ApiServer.store().get("comments", sent.body().data.id);
        assertEquals("好看\ud83d\ude04", stored.get("content").getAsString());
    }
}
