/*
 * Checks the profile edit screen for a signed-in user 3. A saved nickname and birthday reach the
 * server's users row and the account manager. An avatar file that cannot be decoded stops the save
 * with a toast. Nicknames that break the length or character rules are refused on the screen.
 * signIn logs in through the real login screen, and openEdit builds the edit screen from the
 * intent its own start method fires.
 */
package cn.talrolor.meiya.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** Account edit job: a signed-in user changes the nickname and birthday, and the server keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AccountInfoEditActivityTest {

    /**
     * One server serves all three tests, so each test reads user 3's row as the earlier tests left
     * it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Polls done for up to 500 rounds, 10 ms apart, idling the main looper each time; a timeout is
     * not an error here, and the assertions that follow are what fail.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clears the session, then signs in as 13800000001 with password 123456 and waits until the
     * account manager reports a session.
     */
    static void signIn() throws Exception {
        AccountManager.getDefaultInstance().updateToken(null);
        MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        ((TitledInputItemView) login.findViewById(R.id.accountInputPhone)).getContent().setText("13800000001");
        ((TitledInputItemView) login.findViewById(R.id.accountInputPassword)).getContent().setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> AccountManager.getDefaultInstance().isLoggedIn());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
    }

    /**
     * startEdit gets the Application as its context, so the intent is taken from that context's
     * shadow and used to build the activity.
     */
    static AccountInfoEditActivity openEdit() {
        AccountInfoEditActivity.startEdit(APP.getInstance());
        Intent intent = shadowOf(APP.getInstance()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountInfoEditActivity.class, intent).setup().get();
    }

    @Test
    public void aNewNicknameAndBirthdayAreSaved() throws Exception {
        signIn();
        final AccountInfoEditActivity edit = openEdit();
        // The inputs start with the values the server holds for user 3.
        assertEquals("小美", edit.nickNameView.getInputted());
        assertEquals("1995-05-01", edit.birthdayView.getInputted());

        edit.nickNameView.getContent().setText("小美美");
        edit.birthdayView.setContent("1996-7-8");
        edit.findViewById(R.id.tvSubmit).performClick();
        waitFor(() -> edit.isFinishing());

        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), edit.isFinishing());
        JsonObject user = ApiServer.store().get("users", 3);
        assertEquals("小美美", user.get("username").getAsString());
        assertEquals("1996-7-8", user.get("birthday").getAsString());
        assertEquals("/files/seed/avatar3.png", user.get("avatar_url").getAsString().replaceFirst("^https?://[^/]+", ""));
        // The account manager's cached user is updated as well, not only the server.
        assertEquals("小美美", AccountManager.getDefaultInstance().getUser().username);
    }

    /** An avatar that can't be uploaded (not a picture) saves nothing: the screen stays, the account keeps its name. */
    @Test
    public void aFailedAvatarUploadIsNotReportedSaved() throws Exception {
        signIn();
        AccountInfoEditActivity edit = openEdit();
        // The name before the attempt, compared at the end.
        String name = edit.nickNameView.getInputted();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device's decoder, none for a file that is no picture
        java.io.File notAPicture = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(notAPicture.toPath(), "not a picture".getBytes());
        // Sets the avatar path directly, skipping the picker, so the upload on submit reads this
        // file.
        edit.avatarPath = notAPicture.getPath();
        edit.nickNameView.getContent().setText("小美丽");
        edit.findViewById(R.id.tvSubmit).performClick();
        // Waits for the upload-failure toast, the only sign that the save stopped.
        waitFor(() -> ShadowToast.showedToast("保存头像失败, 请重试。"));

        assertFalse(edit.isFinishing());
        assertEquals(name, AccountManager.getDefaultInstance().getUser().username);
    }

    /** Nicknames count a Chinese character as two: 4 to 20 in all, of letters, digits, _ and Chinese only. */
    @Test
    public void nicknamesOutsideTheRulesAreRefusedBeforeAnyRequest() throws Exception {
        signIn();
        AccountInfoEditActivity edit = openEdit();
        // Each case pairs an input with the toast it must cause. A Chinese character counts as 2,
        // so 美 scores 2 and eleven characters score 22. abc scores 3 and 21 letters score 21. All
        // of these fall outside 4 to 20; the space in ab cd breaks the character rule.
        String[][] cases = {
                {"", "请填写昵称"},
                {"abc", "中文昵称2-10字\n英文昵称4-20字"},
                {"美", "中文昵称2-10字\n英文昵称4-20字"},
                {"一二三四五六七八九十一", "中文昵称2-10字\n英文昵称4-20字"},
                {"abcdefghijklmnopqrstu", "中文昵称2-10字\n英文昵称4-20字"},
                {"ab cd", "昵称只能是汉字、字母、数字、下划线组成"},
        };
        for (String[] c : cases) {
            edit.nickNameView.getContent().setText(c[0]);
            edit.findViewById(R.id.tvSubmit).performClick();
            // A single idle per case is enough, because the check refuses before any request.
            shadowOf(Looper.getMainLooper()).idle();
            // c[0] is the assertion message, naming the case that failed.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(edit.isFinishing());
        // The server's name is still the original after all six refused submits.
        assertEquals("小美", ApiServer.store().get("users", 3).get("username").getAsString());

        // the shortest and longest allowed pass the checks
        assertTrue(edit.isNicknameValid("美美") && edit.isNicknameValid("abcd")
                && edit.isNicknameValid("一二三四五六七八九十") && edit.isNicknameValid("abcdefghijklmnopqrst"));
    }
}
