package com.evvarel.meiya.ui.good;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.good.publish.GoodGuideActivity;
import com.evvarel.meiya.ui.user.account.AccountHelper;
import com.evvarel.meiya.ui.user.account.LoginDialog;

/**
 * The start of publishing a good from the main screen's add button: a signed-in user goes to the
 * publish guide; anyone else signs in first, and the guide opens after signing in.
 */
public class GoodPublishDialog {

    private final Activity mActivity;

    public GoodPublishDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        if (UserManager.getInstance().isLoggedIn()) {
            mActivity.startActivity(new Intent(mActivity, GoodGuideActivity.class));
        } else {
            AccountHelper.getInstance(mActivity).setAfterLogin(AccountHelper.AFTER_LOGIN_PUBLISH);
            new LoginDialog(mActivity).show();
        }
    }

    /** After signing in: opens the guide when the publish was asked for before. */
    public void showIfNeeded() {
        if (AccountHelper.getInstance(mActivity).shouldShowPublish()) {
            AccountHelper.getInstance(mActivity).setAfterLogin(null);
            show();
        }
    }
}
