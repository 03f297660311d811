/*
 * Specializes the register screen for plain phone registration. It sets a fixed title with the
 * right text hidden and installs its own title bar listener and token callback. It also reports
 * phone-specific tracking events in place of the base ones. startRegisterByPhoneActivity always
 * puts MODE_REGISTER_BY_PHONE and passes a phone only when it is non-empty; the base initView then
 * prefills it.
 */
package com.evvarel.meiya.ui.user.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserProcess;

/**
 * 通过手机注册
 */
public class RegisterByPhoneActivity extends MeiyaRegisterActivity {


    @Override
    protected void setTitleBarText() {
        // Replaces the base mode branching, so the title is the same whatever the mode, and it
        // reports to PageStats that the title bar is shown.
        getBaseTitleBar().setTitleText(R.string.register_title);
        getBaseTitleBar().getRightTextView().setVisibility(View.GONE);
        PageStats.getInstance().onTitleBarShown();
    }

    @Override
    protected void setTitleBarClickListener() {
        getBaseTitleBar().setOnClickTitleBarListener(new RegisterByPhoneTitleBarClickListener(this));
    }

    @Override
    protected void createToken() {
        // Same credentials as the base, but the reply goes to a callback specific to this screen.
        UserProcess.login(tivPhone.getInputted(), tivPassword.getInputted(), new RegisterByPhoneCreateTokenCallback(this));
    }

    private static final String TAG = "RegisterByPhoneActivity";

    public static void startRegisterByPhoneActivity(Context context, String phone) {
        Intent intent = new Intent(context, RegisterByPhoneActivity.class);
        // An empty phone is left out; the base treats a missing and an empty phone alike through
        // TextUtils.isEmpty.
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra(EXTRA_PHONE, phone);
        }
        intent.putExtra(EXTRA_MODE, MODE_REGISTER_BY_PHONE);
        context.startActivity(intent);
    }

    @Override
    public void sendSubmitVertifyClick() {

        // Replaces the base tracking instead of adding to it, since super is not called, and it
        // also reports the submit-verify view to PageStats.
        StatsTracker.getInstance().trackPhoneSubmitVerifyClick();
        PageStats.getInstance().onSubmitVerifyShown();
    }

    @Override
    public void sendVertifyCodeClick() {
        StatsTracker.getInstance().trackPhoneVerifyCodeClick();
    }
}
