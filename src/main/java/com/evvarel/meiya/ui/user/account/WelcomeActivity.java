package com.evvarel.meiya.ui.user.account;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity;
import com.evvarel.meiya.ui.user.edit.CreateUserParams;

/**
 * Welcomes an account a sign-in service just made: its account info is filled in, starting from
 * the service's name for it.
 */
public class WelcomeActivity extends AccountInfoEditActivity {

    public static void start(Activity activity, String userName) {
        CreateUserParams params = new CreateUserParams(activity, null, "欢迎");
        params.nick_name = userName;
        Intent intent = createIntent(activity, params);
        intent.setClass(activity, WelcomeActivity.class);
        activity.startActivity(intent);
    }
}
