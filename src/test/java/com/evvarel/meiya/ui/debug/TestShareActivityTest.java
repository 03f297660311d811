/*
 * Opens the test-share screen, taps its web-share button and checks at once both the filled text
 * fields and the share dialog. No waiting is used, so the click is expected to do all of its work
 * before it returns.
 */
package com.evvarel.meiya.ui.debug;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The test-share screen's web share: the Weibo text and link are shown and the share menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TestShareActivityTest {
    @Test
    public void webShareShowsItsTextsAndOpensTheMenu() {
        TestShareActivity activity = Robolectric.buildActivity(TestShareActivity.class).setup().get();

        activity.findViewById(R.id.btnShareWebTest).performClick();

        String weibo = ((EditText) activity.findViewById(R.id.tvShareContent)).getText().toString();
        // Both the label and the link must be in the same text; the message is the whole text, to
        // show what was there instead.
        assertTrue(weibo, weibo.contains("微信/qq分享") && weibo.contains("http://www.app.example/"));
        assertTrue(((TextView) activity.findViewById(R.id.tvCopyLink)).getText().toString().startsWith("http://www.app.example/"));
        // getLatestDialog returns the last dialog Robolectric saw created; its type and isShowing
        // together confirm that the share menu itself is open.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareDialog && menu.isShowing());
    }
}
