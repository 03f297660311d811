package cn.talrolor.meiya.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Waits on the main looper, and signs in the seed user (13800000001) through the login screen. */
public final class MainTestSupport {
    private MainTestSupport() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
}
