/*
 * Walks the two-screen flow for asking a question. The title screen takes the typed title and
 * starts the content screen for a result. That screen is built by hand from the recorded intent,
 * given body text and published. The test ends once the server's store holds a question with that
 * title and the content screen finishes.
 */
package com.evvarel.beauty.ui.question;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.question.publish.InputQuestionTilteActivity;
import com.evvarel.beauty.ui.question.publish.PublishQuestionActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * Asking a question: the title screen hands the title on, the content screen publishes it to the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionPublishTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the test later checks this server's store for the new
        // question.
        ApiServer.startAndConfigure();
    }

    @Test
    public void titleThenContentPublishesTheQuestion() throws Exception {
        Person.signedIn();
        final String title = "油皮夏天用什么散粉定妆？";
        // Built with no intent extras, as when a person starts a new question.
        final InputQuestionTilteActivity titleScreen = Robolectric.buildActivity(InputQuestionTilteActivity.class).setup().get();
        ((EditText) titleScreen.findViewById(R.id.edit_question_title)).setText(title);
        // The toolbar's right button hands the title on to the next screen.
        tap(((MyToolBar) titleScreen.findViewById(R.id.tool_bar_question)).getRightTextView());
        // peek waits without consuming the recorded start; the get below then takes it.
        Waits.until(() -> shadowOf(titleScreen).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(titleScreen).getNextStartedActivityForResult().intent;
        assertEquals(PublishQuestionActivity.class.getName(), next.getComponent().getClassName());
        // The title travels in the "questionTitle" string extra, which is the content screen's
        // only input from the title screen here.
        assertEquals(title, next.getStringExtra("questionTitle"));

        // visible() lets the RecyclerView lay out, so the first content item's holder can appear.
        final PublishQuestionActivity contentScreen = Robolectric.buildActivity(PublishQuestionActivity.class, next).setup().visible().get();
        final RecyclerView items = (RecyclerView) contentScreen.findViewById(R.id.myRcv_publish);
        Waits.until(() -> items.findViewHolderForAdapterPosition(0) != null);
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_publish_item))
                .setText("夏天出油很快，求推荐能定妆一整天的散粉。");
        // The toolbar's right button publishes the question.
        tap(((MyToolBar) contentScreen.findViewById(R.id.myToolBar_publish)).getRightTextView());
        // Waits for the server to store a question with this title; the screen finishing
        // afterwards marks the flow done.
        Waits.until(() -> ApiServer.store().first("questions", "title", title) != null);
        Waits.until(contentScreen::isFinishing);
    }
}
