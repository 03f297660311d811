/*
 * Drives the recipient form against the local API server. openForm signs in and opens
 * RecipientsActivity with EXTRA_FROM_WHERE set to true, and input casts a form row to
 * TitledInputItemView. One test fills the name, region and street and saves. It then checks the
 * server's recipients row for user 3, the account's cached recipient, and that the form has
 * finished. The other test shows that a rejected phone number and a missing region each bring a
 * toast, while nothing is stored and the form stays open.
 */
package cn.talrolor.meiya.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.posts.PostsTestSupport;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Trial recipients job: the address a trial is sent to, kept by the server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class RecipientsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** As settings opens it: the signed-in user's recipient form. */
    private static RecipientsActivity openForm() throws Exception {
        // Sign-in comes first because the form prefills its phone field from the signed-in
        // account, as the first assertion of the save test checks.
        PostsTestSupport.signIn();
        Intent intent = new Intent().putExtra(RecipientsActivity.EXTRA_FROM_WHERE, true);
        return Robolectric.buildActivity(RecipientsActivity.class, intent).setup().get();
    }

    private static TitledInputItemView input(RecipientsActivity activity, int id) {
        return (TitledInputItemView) activity.findViewById(id);
    }

    @Test
    public void aNewRecipientIsSavedForTheUser() throws Exception {
        final RecipientsActivity activity = openForm();
        assertEquals("13800000001", input(activity, R.id.phone_input_2).getInputted()); // from the sign-in

        input(activity, R.id.name_input).getContent().setText("小美");
        activity.findViewById(R.id.area_input).performClick();
        // Clicking button1 in the latest dialog picks a region. That choice is what gives the
        // saved row positive province and city ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // the region picker's first entry
        ((EditText) activity.findViewById(R.id.street_input)).setText("文三路1号");
        activity.findViewById(R.id.back_btn_view).performClick(); // the save text
        // The save runs asynchronously, so the test waits for the form to finish before it reads
        // the store.
        PostsTestSupport.waitFor(() -> activity.isFinishing());

        JsonObject saved = ApiServer.store().first("recipients", "user_id", 3);
        assertEquals("小美", saved.get("name").getAsString());
        assertEquals("13800000001", saved.get("phone").getAsString());
        assertEquals("文三路1号", saved.get("street_address").getAsString());
        assertTrue(saved.get("province_id").getAsLong() > 0 && saved.get("city_id").getAsLong() > 0);
        // The new recipient must also appear as the first entry on the account's cached user, not
        // only on the server.
        assertEquals("小美", AccountManager.getDefaultInstance().getUser().recipients.get(0).name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongPhoneOrAMissingAreaIsNotSent() throws Exception {
        RecipientsActivity activity = openForm();
        // The count is taken before either attempt, so the final comparison shows that neither
        // rejected save added a row.
        int before = ApiServer.store().count("recipients");
        input(activity, R.id.name_input).getContent().setText("小美");
        ((EditText) activity.findViewById(R.id.street_input)).setText("文三路1号");

        // The first save fails on the phone check while the area is still unset, so the phone is
        // checked before the area. The second number passes that check, and the missing area is
        // reported instead.
        input(activity, R.id.phone_input_2).getContent().setText("16800000001");
        activity.findViewById(R.id.back_btn_view).performClick();
        assertEquals("\u8981\u8f93\u5165\u6b63\u786e\u624b\u673a\u53f7\u54e6", ShadowToast.getTextOfLatestToast());

        input(activity, R.id.phone_input_2).getContent().setText("15800000001");
        activity.findViewById(R.id.back_btn_view).performClick();
        assertEquals("\u8bf7\u586b\u5199\u5730\u533a\u4fe1\u606f", ShadowToast.getTextOfLatestToast());

        // A short sleep and a looper drain give any stray request time to reach the server before
        // the counts are compared.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, ApiServer.store().count("recipients"));
        assertFalse(activity.isFinishing());
    }
}
