/*
 * Drives AccountInfoEditActivity against the local ApiServer. Each test signs in, opens the screen
 * through its own start method, then changes the name or the avatar and presses save. The rename
 * test then checks the result twice: in the server's users store and in the UserManager's cached
 * user. The server is started once for the class, so all three tests send their requests to the
 * same store.
 */
package com.evvarel.meiya.ui.user.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivity;
import com.evvarel.meiya.ui.settings.WebGroupTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/** Editing the signed-in account: the new name is saved at the server and kept; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AccountInfoEditTest {
    /**
     * Runs once before any test, so every request the screen makes in this class reaches one
     * running server.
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
     * Signs in before opening, because the screen fills its fields from the signed-in account.
     * startByEditMode only queues an intent on the shadow application. That intent is taken and
     * built with setup(), so the activity gets exactly the extras the app's own start method puts
     * in.
     */
    private static AccountInfoEditActivity openSignedIn() throws Exception {
        WebGroupTestSupport.signIn();
        AccountInfoEditActivity.startByEditMode(RuntimeEnvironment.getApplication(), false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountInfoEditActivity.class, intent).setup().get();
    }

    @Test
    public void theNewNameIsSavedAndKept() throws Exception {
        final AccountInfoEditActivity edit = openSignedIn();
        // Before any edit, the field holds the name the server returned for the signed-in account.
        assertEquals("小美", edit.etUserName.getText().toString());
        edit.etUserName.setText("小美美");
        edit.btnSave.performClick();
        // Saving goes through the server, so the test waits until the activity starts finishing,
        // which it does only after the save.
        MeiyaTestSupport.await(edit::isFinishing);
        // The rename must reach the server's record. Row 3 of users is the record these assertions
        // treat as the signed-in account.
        assertEquals("小美美", ApiServer.store().get("users", 3).get("username").getAsString());
        // The local user object must carry the new name too, not just the server.
        assertEquals("小美美", UserManager.getInstance().getUser().username);
    }

    // A picked avatar is uploaded, and the server keeps where it now is, not the phone's file.
    @Test
    public void aPickedAvatarIsUploadedAndItsUrlSaved() throws Exception {
        final AccountInfoEditActivity edit = openSignedIn();
        // Writes a real 8x8 JPEG into the cache directory, so the presenter has an actual file to
        // upload.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Skips the selector screen and hands the presenter the result that screen would return:
        // the avatar request code, RESULT_OK and the picked file's path.
        edit.mPresenter.handleActivityResult(AccountInfoPresenter.REQUEST_CODE_AVATAR, Activity.RESULT_OK,
                new Intent().putExtra(SquareImageSelectorActivity.ARG_SELECTED_IMAGE, picked.getPath()));
        edit.btnSave.performClick();
        MeiyaTestSupport.await(edit::isFinishing);
        String url = ApiServer.store().get("users", 3).get("avatar_url").getAsString();
        // The stored URL is also the assertion message, so a failure shows what was saved. It must
        // point under the server's /files/ path rather than at the local file.
        assertTrue(url, url.startsWith(ApiServer.baseUrl() + "/files/"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        AccountInfoEditActivity edit = openSignedIn();
        // A name of only spaces counts as empty.
        edit.etUserName.setText("  ");
        edit.btnSave.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // The refusal happens during the click itself, since the toast is read right away. The
        // screen must stay open.
        assertTrue(!edit.isFinishing());
    }
}
