/*
 * Checks that the question list screen shows the server's questions after sign-in. It waits until
 * question 1's title is visible, then compares the adapter's item count with the number of
 * questions in the store.
 */
package com.evvarel.beauty.ui.question;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.question.list.QuestionListActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/**
 * The question list shows the questions the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, so the test reads the seeded questions from this server.
        ApiServer.startAndConfigure();
    }


    @Test
    public void listsTheServersQuestions() throws Exception {
        Person.signedIn();
        // Built with no extras, so the screen loads the default list.
        final QuestionListActivity screen = Robolectric.buildActivity(QuestionListActivity.class).setup().visible().get();
        final String title = ApiServer.store().first("questions", "id", 1).get("title").getAsString();
        final RecyclerView list = ((MyPtrWithRecyclerView) screen.findViewById(R.id.myRecyclerView_question_list)).getRecyclerView();
        Waits.until(() -> Person.sees(list, title));
        // This is a lower bound only: extra adapter items still pass, but fewer items than stored
        // questions fail.
        assertTrue(list.getAdapter().getItemCount() >= ApiServer.store().all("questions").size());
    }
}
