package com.evvarel.beauty.ui.user;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apiserver.ApiServer;

/**
 * Account: a new name, introduction and avatar (picked, then uploaded) are saved on the server and in
 * the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoEditTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void savesNameIntroductionAndUploadedAvatar() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        final String oldAvatar = ApiServer.store().first("users", "id", me).has("avatar_url")
                ? ApiServer.store().first("users", "id", me).get("avatar_url").getAsString() : "";
        Intent intent = AccountInfoEditActivity.getIntent(RuntimeEnvironment.getApplication(), "个人资料", true);
        AccountInfoEditActivity screen = Robolectric.buildActivity(AccountInfoEditActivity.class, intent).setup().get();

        tap(screen.findViewById(R.id.circle_account_icon));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_images", picked));

        ((EditText) screen.findViewById(R.id.edit_account_nickname)).setText("小美美");
        ((EditText) screen.findViewById(R.id.edit_account_introductions)).setText("爱分享口红");
        tap(screen.findViewById(R.id.btn_account_submit));

        Waits.until(() -> "小美美".equals(ApiServer.store().first("users", "id", me).get("username").getAsString()));
        JsonObject saved = ApiServer.store().first("users", "id", me);
        assertEquals("爱分享口红", saved.get("biography").getAsString());
        assertNotEquals(oldAvatar, saved.get("avatar_url").getAsString());
        Waits.until(() -> "小美美".equals(AccountManager.getInstance().getUser().userName));
    }
}
