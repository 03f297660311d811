/*
 * Robolectric tests of the trial screen, the recipient form and the countdown view, run against
 * the ApiServer whose store gives expected values and receives written rows. A trial screen is
 * started through TrialsActivity.start, and open builds it from the intent recorded by the shadow
 * application. open keeps each controller so that closeTrials can destroy them after every test.
 * The tests wait for mTrial to be set before checking the head. The apply test taps apply, checks
 * the result request, hands a recipient back through onActivityResult and confirms in the latest
 * dialog, then ends when the server holds the application.
 */
package com.evvarel.meiya.ui.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.settings.WebGroupTestSupport;
import com.evvarel.meiya.ui.trial.recipients.RecipientsActivity;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.TitledInputItemView;
import com.evvarel.meiya.view.timer.TimerTextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import apiserver.ApiServer;
import cn.talrolor.meiya.common.m.Recipients;

/** A trial: its head shows it and its end, apply opens the recipient screen, and with an address confirmed the signed-in user applies for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class TrialsActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Holds the controllers of every trial screen opened in the current test. JUnit makes a new
     * instance for each test, so the list starts empty each time.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<TrialsActivity>> opened = new java.util.ArrayList<>();

    private TrialsActivity open(Intent intent) {
        // setup brings the screen to resumed, and the trial's load starts from there.
        opened.add(Robolectric.buildActivity(TrialsActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    // A trial screen left open stays on the EventBus, and a later test's sign-in would have it ask a stopped server.
    @org.junit.After
    public void closeTrials() {
        // Each screen goes through pause, stop and destroy in lifecycle order, so its teardown
        // runs.
        for (org.robolectric.android.controller.ActivityController<TrialsActivity> c : opened) c.pause().stop().destroy();
    }

    // More than a day left: the head shows the trial's end (a server time in seconds) as its date.
    @Test
    public void theHeadShowsWhenTheTrialEnds() throws Exception {
        TrialsActivity.start(RuntimeEnvironment.getApplication(), 1);
        // start only records the intent with the application, so the next started intent is taken
        // here and built into the screen.
        final TrialsActivity trial = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        MeiyaTestSupport.await(() -> trial.mTrial != null);
        // The store holds end_time in seconds, and multiplying by 1000 gives the milliseconds
        // formatTime takes. For example, 90 becomes 90000.
        long end = ApiServer.store().get("trials", 1).get("end_time").getAsLong();
        assertEquals(DateUtils2.formatTime(end * 1000L), ((TextView) trial.findViewById(R.id.tvTimegap)).getText().toString());
    }

    // The comments' refresh loads the trial again, and that reload leaves the comment list as it is, so the loads end.
    @Test
    public void openingATrialLoadsItAFewTimesOnly() throws Exception {
        TrialsActivity.start(RuntimeEnvironment.getApplication(), 1);
        final TrialsActivity trial = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The set counts distinct objects by identity, so two loads with equal content still count
        // as two.
        final java.util.Set<Object> loaded = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        long end = System.currentTimeMillis() + 3000;
        // add runs whenever mTrial is set, and the trailing true keeps the first part from ending
        // the condition. The wait ends only after three seconds have passed and at least one trial
        // was seen, so reloads during that time are counted too.
        MeiyaTestSupport.await(() -> (trial.mTrial == null || loaded.add(trial.mTrial) || true) && System.currentTimeMillis() > end && !loaded.isEmpty());
        // On failure the message shows the count; any count up to four passes.
        assertTrue(loaded.size() + " loads", loaded.size() <= 4);
    }

    @Test
    public void aSignedInUserAppliesWithTheConfirmedAddress() throws Exception {
        // Applying is done as a signed-in user, and the row awaited at the end is looked up with
        // user_id 3.
        WebGroupTestSupport.signIn();

        TrialsActivity.start(RuntimeEnvironment.getApplication(), 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final TrialsActivity trial = open(intent);
        MeiyaTestSupport.await(() -> trial.mTrial != null);
        assertEquals("新品粉底液试用", ((TextView) trial.findViewById(R.id.tvTrialTitle)).getText().toString());

        trial.findViewById(R.id.btnApply).performClick();
        // The tap opens the recipient screen for a result rather than applying at once, and the
        // shadow records that start with its request code.
        ShadowActivity.IntentForResult recipients = shadowOf(trial).getNextStartedActivityForResult();
        assertEquals(RecipientsActivity.class.getName(), recipients.intent.getComponent().getClassName());
        assertEquals(10018, recipients.requestCode);

        Recipients address = new Recipients();
        address.name = "小美";
        address.phone = "13800000001";
        address.streetAddress = "幸福路1号";
        // Called directly in place of a real return from the recipient screen. It uses the same
        // request code with the address under the recipient extra.
        trial.onActivityResult(10018, Activity.RESULT_OK,
                new Intent().putExtra(RecipientsActivity.EXTRA_RECIPIENT, address));
        // The confirm dialog is the latest one shown, and its applyTrial button sends the
        // application.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.applyTrial).performClick();
        MeiyaTestSupport.await(() -> ApiServer.store().first("trial_applications", "trial_id", 1, "user_id", 3) != null);
    }

    // The recipient screen's title bar: Done (the right text) saves the filled address, back (the left) leaves.
    @Test
    public void doneSavesTheRecipientAndBackLeaves() throws Exception {
        WebGroupTestSupport.signIn();
        // The count is taken first, so the check after Done expects exactly one more row.
        int before = ApiServer.store().count("recipients");

        final RecipientsActivity form = Robolectric.buildActivity(RecipientsActivity.class, new Intent()).setup().get();
        ((TitledInputItemView) form.findViewById(R.id.tvNickName)).getContent().setText("小美");
        ((TitledInputItemView) form.findViewById(R.id.tvPhone)).getContent().setText("13800000001");
        ((TitledInputItemView) form.findViewById(R.id.tvDistrict)).getContent().setText("浙江 杭州 西湖");
        ((TitledInputItemView) form.findViewById(R.id.tvPostcode)).getContent().setText("310000");
        ((EditText) form.findViewById(R.id.tvStreet)).setText("文三路1号");
        form.getBaseTitleBar().getRightTextView().performClick();
        // The form finishes once the save is done, so the store is read only after that.
        MeiyaTestSupport.await(() -> form.isFinishing());
        assertEquals(before + 1, ApiServer.store().count("recipients"));
        assertEquals("文三路1号", ApiServer.store().first("recipients", "name", "小美").get("street_address").getAsString());

        // A fresh empty form is used, so back is tested alone with nothing to save.
        RecipientsActivity left = Robolectric.buildActivity(RecipientsActivity.class, new Intent()).setup().get();
        left.getBaseTitleBar().getLeftTextView().performClick();
        // Back finishes at once, with no server call to wait for.
        assertTrue(left.isFinishing());
    }

    // A countdown started with no whole second left (all fields zero) ends at once and hides.
    @Test
    public void aCountdownStartedWithNoTimeLeftEnds() {
        TimerTextView timer = new TimerTextView(RuntimeEnvironment.getApplication());
        // run is called directly on the test thread, so its effect can be checked on the next
        // lines without idling a looper.
        timer.setmTimes(new long[]{0, 0, 0, 0}).run();
        assertTrue(timer.isEnd());
        assertEquals(View.GONE, timer.getVisibility());
    }
}
