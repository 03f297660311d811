/*
 * Drives the about screen under Robolectric against a local API server that the class setup starts
 * once, so every test here shares its stored data. Each test builds the activity and clicks one
 * control. It then either polls with await for an asynchronous result (a toast, a change of
 * visibility, a laid-out web page) or reads the next started intent directly. The newer-version
 * test adds a row to the shared store and removes it in a finally block, so the other tests still
 * find the app's own version to be the latest.
 */
package com.evvarel.meiya.ui.about;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.ui.web.MyWebActivity;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The about screen: "检查更新" (the server's version is this one, 4.1.2, then a newer one) and the user agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class AboutActivityTest {
    /**
     * Runs once before any test in the class, so the server and its data outlive each single test.
     */
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void theScreenShowsMeiyasTitleBarAtTheTop() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().visible().get();

        // beauty's title bar (of the layout beauty's about screen reads) is not on meiya's screen
        assertNull(activity.findViewById(R.id.tool_bar_about));
        // A top of 0 means the title bar starts at the very top of its parent, with nothing laid
        // out above it.
        assertEquals(0, activity.findViewById(R.id.title_bar).getTop());
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.btnCheckUpdate).performClick();

        // The check goes through the server, so the toast comes later; await polls until the
        // latest toast carries exactly this text.
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        JsonObject newer = new JsonObject();
        // 4.2.0 is above the app's 4.1.2, so the check must report an update; the property names
        // are kept as the store's versions rows spell them.
        newer.addProperty("version", "4.2.0");
        newer.addProperty("platform", 2);
        newer.addProperty("introduction", "新版本");
        newer.addProperty("is_manadatory", 0);
        ApiServer.store().insert("versions", newer);
        try {
            final AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

            activity.findViewById(R.id.btnCheckUpdate).performClick();

            // Both must hold together: the update button shows and the check button is gone, not
            // merely hidden.
            await(() -> activity.findViewById(R.id.btnHasUpdate).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.btnCheckUpdate).getVisibility() == View.GONE);
        } finally {
            // Reads the id that the store's insert put on the object, and removes the row even
            // when the await failed, so later tests don't see an update.
            ApiServer.store().remove("versions", newer.get("id").getAsLong());
        }
    }

    @Test
    public void theUserAgreementOpensInTheWebScreen() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.tvUserProtocol).performClick();

        // Robolectric records the intent the click fired without starting anything; building
        // MyWebActivity from it runs the web screen by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebActivity.class.getName(), next.getComponent().getClassName());
        final MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, next).setup().visible().get();
        // on screen: the page takes the screen under the title bar
        final View page = web.findViewById(R.id.vWebView);
        // Requiring over 200 pixels of height, not just a nonzero size, shows that the page fills
        // the space below the title bar rather than collapsing.
        await(() -> page.getWidth() > 0 && page.getHeight() > 200);
    }
}
