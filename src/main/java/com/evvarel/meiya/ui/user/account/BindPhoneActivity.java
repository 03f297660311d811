package com.evvarel.meiya.ui.user.account;

import android.os.Bundle;

/**
 * Binding a phone to the signed-in account: the register screen in its bind mode (codes of type
 * "2").
 */
public class BindPhoneActivity extends MeiyaRegisterActivity {

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        type = TYPE_BIND_MOBILE;
        getIntent().putExtra(EXTRA_MODE, MODE_BIND_PHONE);
        super.onBaseCreate(savedInstanceState);
    }
}
