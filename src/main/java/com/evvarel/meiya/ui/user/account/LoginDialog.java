/*
 * Opens LoginActivity from a context with an enter animation, optionally passing an id/name pair
 * or a phone number to prefill. Each constructor that takes a context first records a last-account
 * value through AccountHelper, an empty one for the single-argument form. The no-argument
 * constructor leaves mContext null, so the show methods need one of the others. The cast in each
 * show method requires the context to be an Activity.
 */
package com.evvarel.meiya.ui.user.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvarel.meiya.R;

public class LoginDialog {

    private Context mContext;

    /**
     * Leaves mContext null; calling a show method on such an instance fails.
     */
    public LoginDialog() {
    }

    public LoginDialog(Context context) {
        AccountHelper.getInstance(context).setLastAccount("");
        mContext = context;
    }

    public LoginDialog(Context context, String publishActivityName) {
        AccountHelper.getInstance(context).setLastAccount(publishActivityName);
        mContext = context;
    }

    public void show() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    public void show(int id, String name) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // LoginActivity reads EXTRA_ID with 0 as default, and a non-empty name changes its
        // isArrowFinish flag.
        intent.putExtra(LoginActivity.EXTRA_ID, id);
        intent.putExtra(LoginActivity.EXTRA_NAME, name);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.dialog_enter, 0);
    }

    public void showWithPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(LoginActivity.PHONE_EXTRA, phoneNumber);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.dialog_enter, 0);
    }
}
