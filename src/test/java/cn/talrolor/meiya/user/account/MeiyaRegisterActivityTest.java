/*
 * Covers sign-up from start to finish. A code is requested, and the password step creates a token
 * and hands CreateUserParams to the profile screen. That screen's avatar, nickname and birthday
 * steps end in a users row linked to the token and a signed-in session. The gallery and crop
 * screens never run; their results are fed back with Robolectric's receiveResult, using a small
 * PNG written to the cache. A second test shows that a phone already in use is sent to sign-in
 * before any code is stored.
 */
package cn.talrolor.meiya.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.posts.PostsTestSupport;
import cn.talrolor.meiya.user.edit.AccountInfoEditActivity;
import cn.talrolor.meiya.user.edit.CreateUserParams;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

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

/** Register job: a new phone gets a code, sets a password, then completes the profile (its avatar from the gallery) and is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class MeiyaRegisterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Idles the main looper between polls every 10 ms, for at most 500 rounds; it returns quietly
     * on timeout, and a final idle runs anything the last reply queued.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TitledInputItemView input(Activity a, int id) {
        return (TitledInputItemView) a.findViewById(id);
    }

    /**
     * Returns the code from the phone's last verify_sms row, or null when nothing was sent to it.
     */
    static String lastCode(String phone) {
        List<JsonObject> sent = ApiServer.store().where("verify_sms", "phone", phone);
        return sent.isEmpty() ? null : sent.get(sent.size() - 1).get("code").getAsString();
    }

    @Test
    public void aNewPhoneRegistersAndCompletesItsProfile() throws Exception {
        // Starts with no session, so the final isLoggedIn check can only pass through this
        // registration.
        AccountManager.getDefaultInstance().updateToken(null);
        final String phone = "13900000077";
        final MeiyaRegisterActivity register = Robolectric.buildActivity(MeiyaRegisterActivity.class).setup().get();
        input(register, R.id.accountInputPhone).getContent().setText(phone);
        // the button that sends the code is on screen beside the code's input
        assertTrue(PostsTestSupport.onScreen(input(register, R.id.accountInputCode).getButton()));
        input(register, R.id.accountInputCode).getButton().performClick();
        // The disabled button shows the countdown started, which means the screen handled the send
        // reply.
        waitFor(() -> lastCode(phone) != null && !input(register, R.id.accountInputCode).getButton().isEnabled());
        assertNotNull(lastCode(phone));

        input(register, R.id.accountInputCode).getContent().setText(lastCode(phone));
        input(register, R.id.accountInputPassword).getContent().setText("abc123");
        register.findViewById(R.id.btnActive).performClick();
        // Waits until an activity has been started for a result; peek leaves it queued for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null);

        Intent next = shadowOf(register).getNextStartedActivity();
        // The latest toast serves as the message when no screen was started.
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), next);
        assertEquals(AccountInfoEditActivity.class.getName(), next.getComponent().getClassName());
        CreateUserParams params = (CreateUserParams) next.getSerializableExtra("params");
        JsonObject token = ApiServer.store().first("tokens", "service_id", 0, "open_id", phone);
        // The token row for service 0 and this phone stores the chosen password as access_token.
        assertEquals("abc123", token.get("access_token").getAsString());
        // The params passed on refer to the token row the server just created.
        assertEquals(token.get("id").getAsInt(), params.token.id);

        // the profile step: an avatar picked from the gallery (the picker's second row) and cropped, a nickname,
        // a birthday
        final AccountInfoEditActivity edit = Robolectric.buildActivity(AccountInfoEditActivity.class, next).setup().get();
        // An 8 by 8 ARGB PNG at quality 100, so the pick and crop results point to a file that
        // really decodes.
        File png = new File(edit.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(png);
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        edit.findViewById(R.id.rlAvatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOption2).performClick();
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the gallery pick with the file's URI; the screen then starts a next activity,
        // which the following step answers.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Returns the same file as the result of that next activity, through
        // MediaStore.EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(png)));
        input(edit, R.id.tivNickName).getContent().setText("新用户77");
        // setContent fills the birthday directly, in place of a date picker.
        input(edit, R.id.tivBirthday).setContent("1998-3-4");
        edit.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> edit.isFinishing());

        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), edit.isFinishing());
        JsonObject user = ApiServer.store().first("users", "phone", phone);
        assertEquals("新用户77", user.get("username").getAsString());
        // The token created at the password step now points to the new user's id.
        assertEquals(user.get("id").getAsInt(), ApiServer.store().get("tokens", token.get("id").getAsLong()).get("user_id").getAsInt());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
        assertEquals(user.get("id").getAsInt(), AccountManager.getDefaultInstance().getUserId());
    }

    /** A phone that already has an account is sent to sign in with the phone filled in, and no code is sent. */
    @Test
    public void aRegisteredPhoneIsOfferedSignIn() throws Exception {
        // This phone already has an account; the login tests sign in with it.
        final MeiyaRegisterActivity register = Robolectric.buildActivity(MeiyaRegisterActivity.class).setup().get();
        input(register, R.id.accountInputPhone).getContent().setText("13800000001");
        input(register, R.id.accountInputCode).getButton().performClick();
        // getLatestDialog is null until some dialog has been shown, so that is checked before its
        // window is searched.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该号码已经注册啦") != null);

        // No verify_sms row exists for the phone, and no countdown started on the button.
        assertEquals(null, lastCode("13800000001"));
        assertTrue(input(register, R.id.accountInputCode).getButton().isEnabled());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往登录").performClick();
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(MeiyaLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen built from that intent shows the phone already filled in.
        assertEquals("13800000001", Robolectric.buildActivity(MeiyaLoginActivity.class, next).setup().get().phoneInput.getInputted());
        assertTrue(register.isFinishing());
    }

    /**
     * Returns the first TextView under v, depth-first, whose text equals text exactly, or null
     * when none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
