package com.evvarel.meiya.ui.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evvarel.meiya.MeiyaTestSupport;
import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** Another user's profile (as a talent's row opens it) shows that user, and its follow button follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class OtherUserProfileTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void theFollowButtonOfAnotherUsersProfileFollowsThem() throws Exception {
        final AtomicReference<Token> token = new AtomicReference<>();
        UserProcess.fetchToken("13800000001", "123456", new ResponseCallBack<Token>() {
            @Override
            public void onSuccess(HttpResponse<Token> response) {
                token.set(response.data);
            }

            @Override
            public void onException(HttpException e) {
            }
        });
        MeiyaTestSupport.await(() -> token.get() != null);
        UserManager.getInstance().saveToken(token.get());
        UserManager.getInstance().loadAccount();

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoFragment.startAsActivity(from, 1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<? extends FragmentActivity> host = (Class<? extends FragmentActivity>) Class.forName(intent.getComponent().getClassName());
        final FragmentActivity activity = Robolectric.buildActivity(host, intent).setup().get();
        final AtomicReference<UserInfoFragment> profile = new AtomicReference<>();
        MeiyaTestSupport.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoFragment && f.getView() != null) {
                    profile.set((UserInfoFragment) f);
                }
            }
            return profile.get() != null;
        });
        MeiyaTestSupport.await(() -> "美妆小助手".contentEquals(profile.get().tvPinkTitle.getText()));
        assertNull(ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1));

        profile.get().getView().findViewById(R.id.fbFollow).findViewById(R.id.ivStar).performClick();

        MeiyaTestSupport.await(() -> ApiServer.store().first("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1) != null);
        assertEquals(1, ApiServer.store().where("follows", "fan_id", 3, "followable_type", "User", "followable_id", 1).size());
    }
}
