/*
 * Exercises the answer-publishing screen in Robolectric against the API replacement. The first
 * test types into the first editor item and taps the toolbar's right button. It compares the
 * signed-in user's answer count in the store before and after to see exactly one new row. The
 * second test resizes the decor view by hand to mimic the keyboard opening and closing, then
 * checks the bottom bar's visibility after each change.
 */
package com.evvarel.beauty.ui.answer;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.answer.publish.PublishAnswerActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Answering a question: the text written on the answer screen is published to the server for that
 * question.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPublishTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void publishesTheAnswerToTheQuestion() throws Exception {
        Token token = Person.signedIn();
        // The token carries the user id as a string, so it is parsed once for the numeric store
        // queries below.
        final long me = Long.parseLong(token.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAnswerActivity.class);
        intent.putExtra(PublishAnswerActivity.EXTRA_QUESTION_ID, 1L);
        intent.putExtra(PublishAnswerActivity.EXTRA_QUESTION_TITLE, "干皮适合什么粉底？");
        final PublishAnswerActivity screen = Robolectric.buildActivity(PublishAnswerActivity.class, intent).setup().visible().get();
        final RecyclerView items = (RecyclerView) screen.findViewById(R.id.myRcv_publish);
        // The editor's items live in a RecyclerView, so the first holder exists only after a
        // layout pass has bound it.
        Waits.until(() -> items.findViewHolderForAdapterPosition(0) != null);
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_publish_item))
                .setText("干皮可以试试滋润型的粉底液，上妆前先做好保湿。");

        // Counting before the tap keeps the check right even if earlier tests in this class left
        // answers by the same user on the shared server.
        final int answers = ApiServer.store().where("answers", "user_id", me).size();
        tap(((MyToolBar) screen.findViewById(R.id.myToolBar_publish)).getRightTextView());
        Waits.until(() -> ApiServer.store().where("answers", "user_id", me).size() == answers + 1);
        Waits.until(screen::isFinishing);
    }

    // The add-image and hide-keyboard bar shows while the keyboard is up (the window is shorter), and only then.
    @Test
    public void theBottomBarShowsWhileTheKeyboardIsUp() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAnswerActivity.class);
        intent.putExtra(PublishAnswerActivity.EXTRA_QUESTION_ID, 1L);
        PublishAnswerActivity screen = Robolectric.buildActivity(PublishAnswerActivity.class, intent).setup().visible().get();
        View addImage = screen.findViewById(R.id.tv_publish_addImage);
        View window = screen.getWindow().getDecorView();
        // After setup().visible() the decor view has its full height, which is taken as the size
        // with the keyboard down.
        int height = window.getHeight();
        assertFalse(addImage.isShown());
        // Halving the height mimics the keyboard covering the lower half. The assertion follows
        // with no wait, so the screen must react within the measure and layout calls themselves.
        resize(window, height / 2);
        assertTrue(addImage.isShown() && screen.findViewById(R.id.iv_publish_hideSoft).isShown());
        resize(window, height);
        assertFalse(addImage.isShown());
    }

    /** The window as the keyboard leaves it: the screen's height above the keyboard. */
    private static void resize(View window, int height) {
        // Runs measure with EXACTLY specs and then layout at the new size, the same two passes a
        // real resize triggers. View.layout notifies the view's layout-change listeners when its
        // bounds differ.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), height);
    }
}
