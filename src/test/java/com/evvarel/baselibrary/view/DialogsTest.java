/*
 * Builds each of three dialogs on a FragmentActivity, shows it and reads its texts through view
 * ids or a walk of its view tree. Each test then clicks one control and checks both the click
 * recorded in a list and that the dialog closed. The list shows which listener ran and that it ran
 * exactly once.
 */
package com.evvarel.baselibrary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evvarel.baselibrary.R;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.baselibrary.view.dialog.BottomiOSDialog;
import com.evvarel.baselibrary.view.dialog.CenterConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The library's dialogs as the screens use them: show, read, click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
    /**
     * JUnit 4 creates a new test-class instance for each test, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void confirmDialogShowsTextsAndConfirmCloses() {
        List<String> clicks = new ArrayList<>();
        CenterConfirmDialog dialog = new CenterConfirmDialog(activity);
        dialog.setTitleText("Delete this post?");
        dialog.setTipText("It cannot be undone");
        // Leaves confirm as the only button; the assertion below requires GONE, not just
        // INVISIBLE.
        dialog.hideCancelButton();
        dialog.setConfirmListener(v -> clicks.add("confirm"));
        dialog.show();

        assertEquals("Delete this post?", ((TextView) dialog.findViewById(R.id.tv_centerDialog_title)).getText().toString());
        assertEquals("It cannot be undone", ((TextView) dialog.findViewById(R.id.tv_centerDialog_tip)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_centerDialog_cancel).getVisibility());

        // One click must both run the listener and dismiss the dialog.
        dialog.findViewById(R.id.tv_centerDialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), clicks);
    }

    @Test
    public void actionSheetRowRunsItsListenerAndCloses() {
        List<String> clicks = new ArrayList<>();
        // Rows are added in this order: the header, two default items, then cancel.
        ActionSheetDialog sheet = new ActionSheetDialog(activity)
                .setHeader("Photo", 0xFF000000)
                .addDefaultItem("Take photo", v -> clicks.add("camera"))
                .addDefaultItem("Choose from album", v -> clicks.add("album"))
                .addCancelItem("Cancel", null);
        sheet.showSheet();

        // Texts are gathered from the content view in tree order, so index 0 is the header, index
        // 1 the first item and index 2 the second.
        View content = sheet.findViewById(android.R.id.content);
        List<TextView> rows = new ArrayList<>();
        collectTexts(content, rows);
        assertEquals("Photo", rows.get(0).getText().toString());
        assertEquals("Choose from album", rows.get(2).getText().toString());

        // Clicking the album row must run only its own listener and close the sheet.
        rows.get(2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(List.of("album"), clicks);
    }

    @Test
    public void bottomSheetShowsTitleAndReportsTheRowClicked() {
        List<String> clicks = new ArrayList<>();
        BottomiOSDialog dialog = new BottomiOSDialog();
        dialog.setTitle("alice", "replied to your answer");
        dialog.setOnDiaLogItemClick(new BottomiOSDialog.OnItemClickListener() {
            public void onReplyClick(View view) { clicks.add("reply"); }
            public void onSourceClick(View view) { clicks.add("source"); }
            public void onReportClick(View view) { clicks.add("report"); }
        });
        // Shown through the activity's fragment manager; idling the main looper lets the pending
        // show run before getDialog() is read.
        dialog.show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();

        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        assertEquals("alice", ((TextView) shown.findViewById(R.id.tv_iOSBottomDialog_title)).getText().toString());
        assertEquals("replied to your answer", ((TextView) shown.findViewById(R.id.tv_iOSBottomDialog_titleTip)).getText().toString());

        shown.findViewById(R.id.tv_iOSBottomDialog_report).performClick();
        // The listener call and the dismissal are checked only after the looper has run the work
        // the click posted.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("report"), clicks);
        assertFalse(shown.isShowing());
    }

    /**
     * Collects every TextView depth-first in child order, Buttons included since they extend
     * TextView; that order fixes the indexes the sheet test uses.
     */
    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
