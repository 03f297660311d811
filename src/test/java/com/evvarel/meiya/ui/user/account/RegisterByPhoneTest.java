/*
 * Robolectric tests of registering by phone, run against the ApiServer, whose verify_sms rows give
 * the code that was sent. open starts the register screen through its static starter with the
 * phone and builds it from the recorded intent. The same btnGetCode button first requests the
 * code, and once the code field shows, it submits the code and password. On success the account
 * info screen is started for a result, accountInfoStarted finds it, and that screen's save names
 * the user. The other tests check that a registered phone gets no code, that a wrong code makes no
 * token, and the four-digit code field.
 */
package com.evvarel.meiya.ui.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** Registering by phone: a code is sent, the code and a password make the account, the account info names it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class RegisterByPhoneTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    private static RegisterByPhoneActivity open(String phone) {
        // The phone goes in through the starter, and the first test checks that it lands in the
        // phone field.
        RegisterByPhoneActivity.startRegisterByPhoneActivity(RuntimeEnvironment.getApplication(), phone);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(RegisterByPhoneActivity.class, intent).setup().get();
    }

    private static String lastCode(String phone) {
        List<JsonObject> sent = ApiServer.store().where("verify_sms", "phone", phone);
        // The last row is the newest code for that phone. With none sent, get(-1) throws, so this
        // is called only after the code field has shown.
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    /** The account info screen the register screen opened for its result, or null. */
    private static Intent accountInfoStarted(RegisterByPhoneActivity register) {
        ShadowActivity.IntentForResult started;
        // Reads the started-for-result entries in order, skipping other screens, until one carries
        // the fill-account-info request code. Each entry read is consumed, so a second call cannot
        // return the same intent.
        while ((started = shadowOf(register).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == MeiyaRegisterActivity.REQUEST_CODE_FILL_ACCOUNT_INFO) {
                return started.intent;
            }
        }
        return null;
    }

    @Test
    public void aNewPhoneRegistersWithItsCodeAndNamesTheAccount() throws Exception {
        final String phone = "13912345601";
        final RegisterByPhoneActivity register = open(phone);
        assertEquals(phone, register.tivPhone.getInputted());

        register.btnGetCode.performClick();
        // The code field shows only after the send succeeded, so lastCode finds a row from here
        // on.
        MeiyaTestSupport.await(() -> register.layoutInputCode.getVisibility() == View.VISIBLE);

        register.tivCode.setContent(lastCode(phone));
        register.tivPassword.setContent("secret12");
        // The second tap of the same button submits the code and password.
        register.btnGetCode.performClick();
        final AtomicReference<Intent> started = new AtomicReference<>();
        // Each try consumes what it reads, so the found intent is kept in the reference. The try
        // that stores a non-null intent ends the wait.
        MeiyaTestSupport.await(() -> started.compareAndSet(null, accountInfoStarted(register)) && started.get() != null);
        Intent info = started.get();
        // Registering signs the user in before the account info is filled.
        assertTrue(UserManager.getInstance().isLogin());

        AccountInfoEditActivity edit = Robolectric.buildActivity(AccountInfoEditActivity.class, info).setup().get();
        ((android.widget.EditText) edit.findViewById(R.id.etUserName)).setText("新来的小美");
        edit.findViewById(R.id.btnSave).performClick();
        // The store is read only after the info screen finishes from its save.
        MeiyaTestSupport.await(edit::isFinishing);

        JsonObject user = ApiServer.store().first("users", "phone", phone);
        assertEquals("新来的小美", user.get("username").getAsString());
        // The signed-in id matches the new user's row.
        assertEquals(user.get("id").getAsInt(), UserManager.getInstance().getUserId());
        assertTrue(register.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsToldSoAndGetsNoCode() throws Exception {
        final RegisterByPhoneActivity register = open("13800000001");
        register.btnGetCode.performClick();
        // A registered phone gets a showing alert instead of the code field.
        MeiyaTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(register.layoutInputCode.getVisibility() == View.VISIBLE);
        // No verify_sms row for that phone means no code was sent.
        assertTrue(ApiServer.store().where("verify_sms", "phone", "13800000001").isEmpty());
    }

    @Test
    public void aWrongCodeMakesNoAccount() throws Exception {
        final String phone = "13912345602";
        final RegisterByPhoneActivity register = open(phone);
        register.btnGetCode.performClick();
        MeiyaTestSupport.await(() -> register.layoutInputCode.getVisibility() == View.VISIBLE);

        String code = lastCode(phone);
        // Picks a code that surely differs from the one sent: 0000, unless 0000 was sent, in which
        // case 1111.
        register.tivCode.setContent(code.equals("0000") ? "1111" : "0000");
        register.tivPassword.setContent("secret12");
        register.btnGetCode.performClick();
        MeiyaTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No account info screen was started for a result.
        assertEquals(null, accountInfoStarted(register));
        // No tokens row exists with service_id 0 and this phone as open_id.
        assertEquals(null, ApiServer.store().first("tokens", "service_id", 0, "open_id", phone));
    }

    // The code field takes four digits: a longer code set into it keeps its first four, the cursor after them.
    @Test
    public void aCodeLongerThanTheFieldKeepsItsFirstFourDigits() throws Exception {
        final RegisterByPhoneActivity register = open("13912345603");
        register.tivCode.setContent("123456");
        assertEquals("1234", register.tivCode.getInputted());
        assertEquals(4, register.tivCode.getContent().getSelectionEnd());
    }
}
