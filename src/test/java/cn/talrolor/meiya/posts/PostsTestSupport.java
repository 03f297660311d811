package cn.talrolor.meiya.posts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.R;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import apiserver.ApiServer;

/** Waits on the main looper, signs in the seed user (id 3) through the login screen, and tells what is on screen. */
public final class PostsTestSupport {
    private PostsTestSupport() {
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !done.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shows and has room on the screen (some of it lies inside the window). */
    public static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    public static void signIn() throws Exception {
        AccountManager.getDefaultInstance().updateToken(null);
        MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        ((TitledInputItemView) login.findViewById(R.id.accountInputPhone)).getContent().setText("13800000001");
        ((TitledInputItemView) login.findViewById(R.id.accountInputPassword)).getContent().setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> AccountManager.getDefaultInstance().isLoggedIn());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
    }

    /** A comment stored on the server as the user's (parentId 0 for a floor); returns its id. */
    public static long comment(String type, long id, long parentId, long userId, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("commentable_type", type);
        row.addProperty("commentable_id", id);
        row.addProperty("parent_id", parentId);
        row.addProperty("user_id", userId);
        row.addProperty("content", content);
        return ApiServer.store().insert("comments", row).get("id").getAsLong();
    }
}
