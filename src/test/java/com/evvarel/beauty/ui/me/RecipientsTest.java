/*
 * Covers the shipping recipient screen. areas() writes a tiny cities.db for the city picker, and
 * fill() opens the screen, types the fields, accepts the picker's first area and taps save. The
 * save test checks the stored row and that the screen finishes with RESULT_OK. The refusal test
 * calls fill twice with a bad phone, then a bad postcode, and checks each toast and that neither
 * was stored. The update test creates a recipient through the API client, reloads the user into
 * AccountManager, then edits the street and expects the same row to change.
 */
package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.ApiServer;

/**
 * The shipping recipient: a new user fills in name, phone, area, postcode and street, and the
 * recipient is saved on the server; wrong input is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /** The area list (cities.db) the city picker reads, with one province, city and district. */
    private static void areas() {
        // getDatabasePath gives the app's database location for the name cities.db.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("cities.db");
        // The database directory may not exist yet, and openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The "if not exists" clause lets areas() run again when fill is called more than once in
        // one test.
        db.execSQL("create table if not exists locations (id integer primary key, name text, type integer, parent_id integer, priority integer)");
        // The rows form one chain through parent_id: 110000 is the parent of 110100, which is the
        // parent of 110101.
        Object[][] rows = {{110000, "北京", 2, 0, 1}, {110100, "北京市", 3, 110000, 1}, {110101, "东城区", 4, 110100, 1}};
        for (Object[] row : rows) {
            // "insert or replace" keeps one row per id when this runs again.
            db.execSQL("insert or replace into locations (id, name, type, parent_id, priority) values (?, ?, ?, ?, ?)", row);
        }
        db.setVersion(1);
        db.close();
    }

    /**
     * Returns right after the save tap without waiting, so callers check the toast or poll the
     * store themselves.
     */
    private static RecipientsActivity fill(String name, String phone, String postcode, String street) throws Exception {
        areas();
        RecipientsActivity screen = Robolectric.buildActivity(RecipientsActivity.class).setup().visible().get();
        ((TitledInputItemView) screen.findViewById(R.id.item_recipients_nickname)).getContent().setText(name);
        ((TitledInputItemView) screen.findViewById(R.id.item_recipients_phone)).getContent().setText(phone);
        tap(screen.findViewById(R.id.item_recipients_district));
        // no location on this device: the picker opens at its first area
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Accepting the picker as it opens picks the only district, 110101, which the save test
        // asserts.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOK));
        ((TitledInputItemView) screen.findViewById(R.id.item_recipients_postcode)).getContent().setText(postcode);
        ((android.widget.EditText) screen.findViewById(R.id.edit_recipients_street)).setText(street);
        tap(((MyToolBar) screen.findViewById(R.id.tool_bar_recipients)).getRightTextView());
        return screen;
    }

    @Test
    public void savesTheRecipientOnTheServer() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        // These values pass the screen's checks: an 11-digit phone starting with 13 and a 6-digit
        // postcode.
        final RecipientsActivity screen = fill("小美", "13800000001", "100010", "东华门大街 1 号");
        Waits.until(() -> ApiServer.store().first("recipients", "user_id", me, "street_address", "东华门大街 1 号") != null);
        JsonObject saved = ApiServer.store().first("recipients", "user_id", me, "street_address", "东华门大街 1 号");
        assertEquals("13800000001", saved.get("phone").getAsString());
        // The district comes from the picker, not from typed input.
        assertEquals(110101, saved.get("district_id").getAsLong());
        Waits.until(screen::isFinishing);
        // The screen returns RESULT_OK to its caller when it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void wrongPhoneOrPostcodeIsRefused() throws Exception {
        Person.signedIn();
        // A phone starting with 12 is refused with the register_input_right_phone toast.
        RecipientsActivity screen = fill("小美", "12800000001", "100010", "东华门大街 1 号");
        assertEquals(screen.getString(R.string.register_input_right_phone), ShadowToast.getTextOfLatestToast());
        // A 5-digit postcode is refused with the edit_ai_hint_postcode_limit toast.
        screen = fill("小美", "13800000001", "10001", "东华门大街 1 号");
        assertEquals(screen.getString(R.string.edit_ai_hint_postcode_limit), ShadowToast.getTextOfLatestToast());
        // Neither refused input may reach the store.
        assertNull(ApiServer.store().first("recipients", "phone", "12800000001"));
        assertNull(ApiServer.store().first("recipients", "postcode", "10001"));
    }

    @Test
    public void theRecipientOnFileIsShownAndUpdated() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        Recipients onFile = new Recipients();
        onFile.name = "小美";
        onFile.phone = "13800000001";
        onFile.provinceId = 110000;
        onFile.cityId = 110100;
        onFile.districtId = 110101;
        onFile.streetAddress = "旧地址 2 号";
        onFile.postcode = "100010";
        // Creates the recipient through the app's own API and blocks for the stored id, which the
        // polling below looks up.
        final long id = ApiClient.getInstance().getApi().createRecipient(onFile)
                .compose(ResponseTransformers.<Recipients>unwrapBody()).toBlocking().single().id;
        // Reloads the signed-in user from the server and stores it in AccountManager before the
        // screen opens.
        AccountManager.getInstance().updateUser(ApiClient.getInstance().getApi().getUser(me, 1, 1)
                .compose(ResponseTransformers.<User>unwrapBody()).toBlocking().single());
        areas();

        final RecipientsActivity screen = Robolectric.buildActivity(RecipientsActivity.class).setup().visible().get();
        android.widget.EditText street = (android.widget.EditText) screen.findViewById(R.id.edit_recipients_street);
        // The screen is prefilled with the street on file.
        assertEquals("旧地址 2 号", street.getText().toString());
        street.setText("新地址 8 号");
        tap(((MyToolBar) screen.findViewById(R.id.tool_bar_recipients)).getRightTextView());
        // Polls the same id, so the save must update this row rather than create another.
        Waits.until(() -> "新地址 8 号".equals(ApiServer.store().first("recipients", "id", id).get("street_address").getAsString()));
        // Exactly one row of mine has the new street, so no duplicate was added.
        assertEquals(1, ApiServer.store().where("recipients", "user_id", me, "street_address", "新地址 8 号").size());
        Waits.until(screen::isFinishing);
    }
}
