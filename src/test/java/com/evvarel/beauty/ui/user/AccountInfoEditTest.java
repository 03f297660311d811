/*
 * Drives the account editing screen against the API server: it picks an avatar through the photo
 * picker, types a name and introduction, submits, and then checks both the server's users row and
 * the signed-in user kept by AccountManager. The picker is started for a result, which Robolectric
 * records without running, so the test builds the picker from that intent and passes its answer
 * back to the edit screen by hand. The second test checks one layout rule of the picker's photo
 * frame on its own.
 */
package com.evvarel.beauty.ui.user;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.pickphoto.PickPhotoActivity;
import com.evvarel.beauty.ui.pickphoto.ScaleLayout;
import com.evvarel.beauty.ui.pickphoto.crop.MyCropView;
import com.evvarel.beauty.ui.user.account.AccountInfoEditActivity;
import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.square.SquareImageSelectorActivityTest;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * Account: a new name, introduction and avatar (picked in the photo picker, then uploaded) are saved
 * on the server and in the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountInfoEditTest {
    /**
     * Runs once for the class, so every test here talks to the same server and its store.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void savesNameIntroductionAndUploadedAvatar() throws Exception {
        // The token's userId is a decimal string; parsed, it is the key of this user's row in the
        // users table.
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        // The avatar before editing is read first, so the last check can tell that saving changed
        // it; a row without avatar_url still gives a value to compare.
        final String oldAvatar = ApiServer.store().first("users", "id", me).has("avatar_url")
                ? ApiServer.store().first("users", "id", me).get("avatar_url").getAsString() : "";
        Intent intent = AccountInfoEditActivity.getIntent(RuntimeEnvironment.getApplication(), "个人资料", true);
        AccountInfoEditActivity screen = Robolectric.buildActivity(AccountInfoEditActivity.class, intent).setup().get();

        // the avatar from the gallery's one photo, through the picker and its square crop
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // A blank 40 by 40 JPEG is written and the stream closed by try-with-resources before the
        // gallery serves the file, so the picker reads a complete image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SquareImageSelectorActivityTest.Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(SquareImageSelectorActivityTest.Gallery.class, "media");
        // Tapping the round avatar starts the picker for a result; Robolectric only records that
        // start, and the next line takes the recorded intent.
        tap(screen.findViewById(R.id.circle_account_icon));
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        final PickPhotoActivity pick = Robolectric.buildActivity(PickPhotoActivity.class, picker.intent).setup().visible().get();
        // The next button is tapped only once the crop view reports it is ready to crop.
        Waits.until(() -> ((MyCropView) pick.findViewById(R.id.mcv_photo_pick)).isReadyToCrop());
        TextView next = ((MyToolBar) pick.findViewById(R.id.title_bar_photo)).getRightTextView();
        assertEquals("下一步", next.getText().toString());
        // The button must be on screen and laid out with a width; a zero-width view has no middle
        // for the tap to land on.
        assertTrue(next.isShown() && next.getWidth() > 0);
        tap(next);
        Waits.until(pick::isFinishing);
        // The picker's result code and intent are handed to the edit screen as its activity
        // result, which is how the cropped avatar reaches it.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ((EditText) screen.findViewById(R.id.edit_account_nickname)).setText("小美美");
        ((EditText) screen.findViewById(R.id.edit_account_introductions)).setText("爱分享口红");
        tap(screen.findViewById(R.id.btn_account_submit));

        // Saving is asynchronous, so the test polls the server row until the username changes and
        // only then reads the other columns.
        Waits.until(() -> "小美美".equals(ApiServer.store().first("users", "id", me).get("username").getAsString()));
        JsonObject saved = ApiServer.store().first("users", "id", me);
        assertEquals("爱分享口红", saved.get("biography").getAsString());
        // A changed avatar_url shows the picked photo was uploaded and its new URL stored with the
        // profile.
        assertNotEquals(oldAvatar, saved.get("avatar_url").getAsString());
        // The signed-in user is waited for separately, since it may be updated after the server
        // row.
        Waits.until(() -> "小美美".equals(AccountManager.getInstance().getUser().userName));
    }

    // The picker's photo frame, already laid out, is measured again when given a new ratio.
    @Test
    public void thePhotoFrameIsMeasuredAgainForANewRatio() {
        // The frame is measured at exactly 400 by 400 and laid out, so no layout is pending before
        // the ratio changes; setWidthAndHeightScale must then request one.
        ScaleLayout frame = new ScaleLayout(RuntimeEnvironment.getApplication());
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 400);
        frame.setWidthAndHeightScale(0.5f);
        assertTrue(frame.isLayoutRequested());
    }
}
