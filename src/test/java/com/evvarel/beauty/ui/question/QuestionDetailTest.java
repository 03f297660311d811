/*
 * Drives the question detail screen under Robolectric against a local API server and reads results
 * back from that server's store. Each test signs in and builds the activity with a question id
 * extra. It waits until the list shows loaded text before it acts. open and shareSlots are the
 * shared steps: open returns once the title is on screen, and shareSlots opens the share sheet and
 * returns its option slots. In these tests slot 0 is edit and slot 1 is delete. Screens the page
 * starts are taken from the shadow's recorded intent and built by hand. labelled finds a dialog
 * button by its text.
 */
package com.evvarel.beauty.ui.question;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.question.edit.EditQuestionActivity;
import com.evvarel.beauty.ui.question.publish.InputQuestionTilteActivity;
import com.evvarel.meiya.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * A question's page: it shows the question with its answers; its owner edits it (title, then text)
 * and deletes it while it has no answer, from the page's share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {
    /**
     * Runs once for the class, before any test, so every test in it talks to the same started
     * server.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Builds the page for questionId and returns it only after the list shows title, so callers
     * act on loaded content rather than an empty list.
     */
    private static QuestionDetailActivity open(long questionId, final String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra(QuestionDetailActivity.EXTRA_QUESTION_ID, questionId);
        // setup() runs create, start and resume, and visible() attaches the window so the
        // RecyclerView lays out rows that Person.sees can find.
        final QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().visible().get();
        // The pull-to-refresh wrapper holds the real RecyclerView, which is the view searched for
        // text.
        final RecyclerView list = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_questionDetail)).getRecyclerView();
        Waits.until(() -> Person.sees(list, title));
        return page;
    }

    /** The share sheet the toolbar's right button opens, and its option slots. */
    private static LinearLayout shareSlots(QuestionDetailActivity page) throws Exception {
        // The toolbar's right text view is the button that opens the share sheet.
        tap(((MyToolBar) page.findViewById(R.id.myToolBar_question_detail)).getRightTextView());
        // Checks both the type and isShowing, so an older dialog that is still the latest one
        // cannot end the wait early.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The option slots sit in this container, and callers pick them by child index.
        return (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.ll_container);
    }

    /** The view that shows exactly this text. */
    static View labelled(View view, String text) {
        // Depth-first and in child order, returning the first match or null. contentEquals
        // compares the characters of any CharSequence, so styled text matches when its characters
        // are equal. For example, in a decor view holding a title and two buttons, the first
        // TextView whose text equals the string exactly is returned.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // Buttons are TextViews, so a dialog's buttons are reached by descending through every
        // ViewGroup.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheQuestionAndItsAnswers() throws Exception {
        Person.signedIn();
        // The expected title is read from the server's store instead of written into the test, so
        // it follows the seeded data.
        QuestionDetailActivity page = open(1, ApiServer.store().first("questions", "id", 1).get("title").getAsString());
        final RecyclerView list = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_questionDetail)).getRecyclerView();
        // The answer text appears only once the answers have loaded, not just the question.
        Waits.until(() -> Person.sees(list, "选保湿型粉底液，先做好保湿。"));
    }

    @Test
    public void aTurnedPageStillShowsTheQuestion() throws Exception {
        Person.signedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra(QuestionDetailActivity.EXTRA_QUESTION_ID, 1L);
        // recreate() destroys and rebuilds the activity as a configuration change does. Reading
        // the list after it checks that the rebuilt page still loads the question.
        QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().visible().recreate().get();
        final RecyclerView list = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_questionDetail)).getRecyclerView();
        Waits.until(() -> Person.sees(list, "选保湿型粉底液，先做好保湿。"));
        // Exactly one fragment after the rebuild: a restored fragment plus a newly added one would
        // make two and fail.
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void ownerEditsTitleAndText() throws Exception {
        Person.signedIn();
        // Question 1 is the owner's and has answers, which the check on slot 1 below relies on.
        QuestionDetailActivity page = open(1, "干皮适合什么粉底？");
        LinearLayout slots = shareSlots(page);
        // answered: no delete for the owner, edit stays
        assertEquals(View.GONE, slots.getChildAt(1).getVisibility());
        // Slot 0 is edit. It starts the title screen for a result, which the shadow records
        // instead of launching.
        tap(slots.getChildAt(0));
        // getNext... removes the recorded start from the shadow's queue, so it is read once.
        Intent titleIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(InputQuestionTilteActivity.class.getName(), titleIntent.getComponent().getClassName());

        // Built from the captured intent, so the screen receives the current title, which the next
        // assertion checks.
        final InputQuestionTilteActivity titleScreen = Robolectric.buildActivity(InputQuestionTilteActivity.class, titleIntent).setup().get();
        EditText titleInput = (EditText) titleScreen.findViewById(R.id.edit_question_title);
        assertEquals("干皮适合什么粉底？", titleInput.getText().toString());
        titleInput.setText("冬天干皮适合什么粉底？");
        // The toolbar's right button moves on to the content editor.
        tap(((MyToolBar) titleScreen.findViewById(R.id.tool_bar_question)).getRightTextView());
        // peek does not consume the recorded start; the get on the next line then takes it.
        Waits.until(() -> shadowOf(titleScreen).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(titleScreen).getNextStartedActivityForResult().intent;
        assertEquals(EditQuestionActivity.class.getName(), next.getComponent().getClassName());

        // visible() lets the RecyclerView lay out, so the first item's view holder can exist.
        final EditQuestionActivity editor = Robolectric.buildActivity(EditQuestionActivity.class, next).setup().visible().get();
        final RecyclerView items = (RecyclerView) editor.findViewById(R.id.myRcv_publish);
        // Waiting for the stored text as well means the edit below replaces loaded content, not an
        // empty field.
        Waits.until(() -> items.findViewHolderForAdapterPosition(0) != null && Person.sees(items, "冬天容易起皮"));
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_publish_item))
                .setText("冬天容易起皮，卡粉严重");
        tap(((MyToolBar) editor.findViewById(R.id.myToolBar_publish)).getRightTextView());
        // Finishing the editor is the sign that the save went through.
        Waits.until(editor::isFinishing);
        // The whole stored row is turned into one string, so both edited fields are checked in one
        // assertion.
        String stored = ApiServer.store().first("questions", "id", 1).toString();
        assertTrue(stored.contains("冬天干皮适合什么粉底？") && stored.contains("冬天容易起皮，卡粉严重"));
        // the edit keeps what the asker doesn't edit
        assertEquals(1500008000L, ApiServer.store().get("questions", 1).get("created_time").getAsLong());
    }

    @Test
    public void ownerDeletesAnUnansweredQuestion() throws Exception {
        Person.signedIn();
        Question draft = new Question();
        draft.title = "敏感肌可以用酸吗？";
        // Creates a new question through the app's own API client. Blocking on single() returns
        // the created question, whose id the page is opened with.
        final long id = ApiClient.getInstance().getApi().createQuestion(draft)
                .compose(ResponseTransformers.<Question>unwrapBody()).toBlocking().single().id;
        final QuestionDetailActivity page = open(id, "敏感肌可以用酸吗？");
        LinearLayout slots = shareSlots(page);
        // Delete is shown here because this new question has no answers yet.
        assertEquals(View.VISIBLE, slots.getChildAt(1).getVisibility());
        tap(slots.getChildAt(1));
        // Waits for a showing dialog that is not the share sheet, which is the confirmation opened
        // by the delete slot.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ShareDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm button is found by the app's confirm string, so the test does not depend on
        // the dialog's view ids.
        tap(labelled(confirm.getWindow().getDecorView(), page.getString(R.string.confirm)));
        // Deletion is awaited on the server first, then the page is expected to close itself.
        Waits.until(() -> ApiServer.store().first("questions", "id", id) == null);
        Waits.until(page::isFinishing);
        assertNull(ApiServer.store().first("questions", "id", id));
    }

    @Test
    public void aDeletedQuestionsPageClosesWithTheAppsMessage() throws Exception {
        Person.signedIn();
        // With id 999 the page is expected to close on its own and leave the app's
        // question_deleted message as the latest toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra(QuestionDetailActivity.EXTRA_QUESTION_ID, 999L);
        final QuestionDetailActivity page = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().visible().get();
        Waits.until(page::isFinishing);
        assertEquals(page.getString(R.string.question_deleted), ShadowToast.getTextOfLatestToast());
    }
}
