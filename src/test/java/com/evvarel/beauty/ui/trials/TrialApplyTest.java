/*
 * Covers applying for a trial, from sign-in to the application row on the server. The test first
 * creates a recipient through the API and refreshes the user held by AccountManager. It then opens
 * trial 1 and taps apply twice. The first tap, before any share, must give a toast and the share
 * dialog. After a share is recorded, the second tap must open the address confirmation. Confirming
 * it must create an application row for this user and trial.
 */
package com.evvarel.beauty.ui.trials;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.ShareHelper;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.trials.address.SureAddressDialog;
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
 * Applying for a trial: the app asks for a share first; once shared, with a recipient on file, it asks
 * to confirm the address and the application reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialApplyTest {
    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the store reads below go to this server.
        ApiServer.startAndConfigure();
    }

    @Test
    public void appliesWithTheRecipientOnFile() throws Exception {
        // signedIn returns the token, and its userId string is parsed to a long to match the
        // store's user_id values.
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        Recipients recipient = new Recipients();
        recipient.name = "小美";
        recipient.phone = "13800000001";
        recipient.provinceId = 110000;
        recipient.cityId = 110100;
        recipient.districtId = 110101;
        recipient.streetAddress = "东城区 1 号";
        recipient.postcode = "100000";
        // The recipient is created through the app's API client and blocked on, so it exists on
        // the server before the user is fetched.
        ApiClient.getInstance().getApi().createRecipient(recipient).compose(ResponseTransformers.<Recipients>unwrapBody())
                .toBlocking().single();
        // Fetched after the recipient exists and handed to AccountManager, so the locally held
        // user matches the server before the page opens.
        User user = ApiClient.getInstance().getApi().getUser(me, 1, 1).compose(ResponseTransformers.<User>unwrapBody())
                .toBlocking().single();
        AccountManager.getInstance().updateUser(user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialDetailActivity.class);
        intent.putExtra(TrialDetailActivity.EXTRA_TRIAL_ID, 1L);
        final TrialDetailActivity page = Robolectric.buildActivity(TrialDetailActivity.class, intent).setup().visible().get();
        // The title and the apply button are in the list's header view, not in its rows.
        final View header = ((MyPtrWithRecyclerView) page.findViewById(R.id.myRecyclerView_trailDetail)).getHeaderView();
        final String title = ApiServer.store().first("trials", "id", 1).get("title").getAsString();
        // Waits for the trial's title from the store, so the apply button acts on a loaded trial.
        Waits.until(() -> Person.sees(header.findViewById(R.id.tvTrialTitle), title));
        View apply = header.findViewById(R.id.btnApply);

        // not shared yet: the app asks for a share first
        tap(apply);
        // The exact toast text is the app's prompt to share first.
        Waits.until(() -> "请先分享再来申请试用哦".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Dismissed so that the later wait for a showing dialog sees only the address dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // what the share dialog's callback does once the trial is shared
        ShareHelper.share("Trial", 1, 1);
        // Waits until the server has recorded the share for Trial 1, so the next tap sees the
        // trial as shared.
        Waits.until(() -> ApiServer.store().first("shares", "shareable_type", "Trial", "shareable_id", 1) != null);
        tap(apply);
        // Checks both the type and isShowing, so the earlier share dialog cannot satisfy it.
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof SureAddressDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.applyTrial));
        // The application must reach the server for this user and trial 1.
        Waits.until(() -> ApiServer.store().first("trial_applications", "user_id", me, "trial_id", 1) != null);
    }
}
