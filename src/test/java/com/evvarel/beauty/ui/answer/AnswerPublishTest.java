package com.evvarel.beauty.ui.answer;

import static com.evvarel.beauty.ui.Person.tap;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
        final long me = Long.parseLong(token.userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAnswerActivity.class);
        intent.putExtra(PublishAnswerActivity.EXTRA_QUESTION_ID, 1L);
        intent.putExtra(PublishAnswerActivity.EXTRA_QUESTION_TITLE, "干皮适合什么粉底？");
        final PublishAnswerActivity screen = Robolectric.buildActivity(PublishAnswerActivity.class, intent).setup().visible().get();
        final RecyclerView items = (RecyclerView) screen.findViewById(R.id.myRcv_publish);
        Waits.until(() -> items.findViewHolderForAdapterPosition(0) != null);
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_publish_item))
                .setText("干皮可以试试滋润型的粉底液，上妆前先做好保湿。");

        final int answers = ApiServer.store().where("answers", "user_id", me).size();
        tap(((MyToolBar) screen.findViewById(R.id.myToolBar_publish)).getRightTextView());
        Waits.until(() -> ApiServer.store().where("answers", "user_id", me).size() == answers + 1);
        Waits.until(screen::isFinishing);
    }
}
