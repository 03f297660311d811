/*
 * Drives the answer detail screen in Robolectric against the API replacement, which is started
 * once for the class. Each test signs a user in with Person and opens the screen through open,
 * which waits until the pager shows the expected answer text. It then checks what the page or its
 * share sheet shows. The author tests first create an answer through the app's own ApiClient, and
 * they confirm edits and deletes by reading the row back from ApiServer.store().
 */
package com.evvarel.beauty.ui.answer;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.answer.edit.EditAnswerActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import apiserver.ApiServer;

/**
 * An answer's page: it shows the answer under its question; its author edits and deletes it from
 * the page's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Builds the activity with the answer id extra and makes it visible so layout runs. It then
     * blocks until the pager R.id.vp_answerDetail shows content, and callers rely on this wait
     * before touching the page's other views.
     */
    private static AnswerDetailActivity open(long answerId, final String content) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra(AnswerDetailActivity.EXTRA_ANSWER_ID, answerId);
        final AnswerDetailActivity page = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().visible().get();
        Waits.until(() -> Person.sees(page.findViewById(R.id.vp_answerDetail), content));
        return page;
    }

    /** An answer of the signed-in user to question 1. */
    private static long myAnswer(String content) {
        // Sends one detail block through the real API call and blocks on the unwrapped Answer. It
        // returns the id the server assigned, so each test gets a fresh row to edit or delete.
        Detail detail = new Detail();
        detail.content = content;
        Answer answer = new Answer();
        answer.questionId = 1;
        answer.details = Collections.singletonList(detail);
        return ApiClient.getInstance().getApi().createAnswer(answer)
                .compose(ResponseTransformers.<Answer>unwrapBody()).toBlocking().single().id;
    }

    /** The share sheet the toolbar's right button opens, and its option slots. */
    private static LinearLayout shareSlots(AnswerDetailActivity page) throws Exception {
        // The sheet opens asynchronously, so this waits until the latest dialog is a showing
        // ShareDialog before reading its option container; an earlier dialog fails the instanceof
        // or isShowing check.
        tap(((MyToolBar) page.findViewById(R.id.myToolBar_answer_detail)).getRightTextView());
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
    }

    /**
     * Depth-first search for the first TextView whose text equals the label exactly, not by
     * substring. It returns null when no view in the tree matches.
     */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheAnswerUnderItsQuestion() throws Exception {
        Person.signedIn();
        AnswerDetailActivity page = open(1, "选保湿型粉底液，先做好保湿。");
        // Reads the question title from the seeded store rather than hard-coding it.
        final String title = ApiServer.store().first("questions", "id", 1).get("title").getAsString();
        final TextView shown = (TextView) page.findViewById(R.id.tv_answerDetail_title);
        // startsWith leaves room for the screen to show more after the title.
        Waits.until(() -> shown.getText().toString().startsWith(title));
        // someone else's answer: no edit or delete in the sheet
        LinearLayout slots = shareSlots(page);
        // Slot 0 is edit and slot 1 is delete, the same slots the author tests tap; for this
        // answer both must be GONE.
        assertEquals(View.GONE, slots.getChildAt(0).getVisibility());
        assertEquals(View.GONE, slots.getChildAt(1).getVisibility());
    }

    // Under the header that shows the question, the bar's title stays hidden until the header scrolls away.
    @Test
    public void theBarsTitleWaitsWhileTheHeaderShowsTheQuestion() throws Exception {
        Person.signedIn();
        AnswerDetailActivity page = open(1, "选保湿型粉底液，先做好保湿。");
        final TextView header = (TextView) page.findViewById(R.id.tv_answerDetail_title);
        Waits.until(() -> header.getText().toString().startsWith("干皮适合什么粉底？"));
        assertTrue(header.isShown());
        // isShown also requires every ancestor to be visible, so a title inside a hidden bar
        // counts as not shown.
        assertFalse(((MyToolBar) page.findViewById(R.id.myToolBar_answer_detail)).getTitleTextView().isShown());
    }

    // The user's own comment on the answer marks its comment button.
    @Test
    public void anAnswerTheUserCommentedOnMarksItsCommentButton() throws Exception {
        Person.signedIn();
        // Seeds a top-level comment (parent_id 0) on answer 1 by user 3 before the page opens, so
        // the page's first load already includes it.
        JsonObject comment = new JsonObject();
        comment.addProperty("user_id", 3);
        comment.addProperty("commentable_type", "Answer");
        comment.addProperty("commentable_id", 1);
        comment.addProperty("parent_id", 0);
        comment.addProperty("content", "学到了");
        ApiServer.store().insert("comments", comment);
        AnswerDetailActivity page = open(1, "选保湿型粉底液，先做好保湿。");
        final TextView button = (TextView) page.findViewById(R.id.btn_answerDetail_comment); // the screen's own button
        // Index 1 of getCompoundDrawables is the top drawable; the wait passes once that drawable
        // was created from the selected comment icon.
        Waits.until(() -> button.getCompoundDrawables()[1] != null
                && shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId() == R.mipmap.ic_comment_answer_selected);
    }

    @Test
    public void authorEditsTheAnswer() throws Exception {
        Person.signedIn();
        final long id = myAnswer("先用妆前乳");
        AnswerDetailActivity page = open(id, "先用妆前乳");
        tap(shareSlots(page).getChildAt(0));
        // Robolectric records started activities instead of launching them, so the editor is built
        // by hand from the recorded intent.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EditAnswerActivity.class.getName(), next.getComponent().getClassName());

        final EditAnswerActivity editor = Robolectric.buildActivity(EditAnswerActivity.class, next).setup().visible().get();
        final RecyclerView items = (RecyclerView) editor.findViewById(R.id.myRcv_publish);
        // Waits until the editor has bound its first item and shows the existing text, and only
        // then replaces that text.
        Waits.until(() -> items.findViewHolderForAdapterPosition(0) != null && Person.sees(items, "先用妆前乳"));
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_publish_item))
                .setText("先用保湿妆前乳，再薄涂粉底");
        tap(((MyToolBar) editor.findViewById(R.id.myToolBar_publish)).getRightTextView());
        // Searching the whole stored row as a string avoids depending on which field holds the
        // edited detail text.
        Waits.until(() -> ApiServer.store().first("answers", "id", id).toString().contains("先用保湿妆前乳，再薄涂粉底"));
        Waits.until(editor::isFinishing);
    }

    @Test
    public void authorDeletesTheAnswer() throws Exception {
        Person.signedIn();
        final long id = myAnswer("散粉要轻拍");
        final AnswerDetailActivity page = open(id, "散粉要轻拍");
        tap(shareSlots(page).getChildAt(1));
        // Delete opens a second dialog; excluding ShareDialog keeps the still-latest sheet from
        // satisfying the wait.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ShareDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by the app's confirm string and tapped.
        tap(labelled(confirm.getWindow().getDecorView(), page.getString(R.string.confirm)));
        // The store returns null once the row is gone; after that the page is expected to close
        // itself.
        Waits.until(() -> ApiServer.store().first("answers", "id", id) == null);
        Waits.until(page::isFinishing);
    }
}
