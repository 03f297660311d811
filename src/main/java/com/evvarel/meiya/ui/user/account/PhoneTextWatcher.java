package com.evvarel.meiya.ui.user.account;

import android.text.Editable;

import com.evvarel.meiya.base.InputTextWatcher;

/**
 * Before a code was asked for, "get code" can be pressed only while a phone is typed in.
 */
class PhoneTextWatcher extends InputTextWatcher {
    private final MeiyaRegisterActivity mActivity;

    PhoneTextWatcher(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mActivity.isClickTogetCode()) {
            mActivity.btnGetCode.setEnabled(s.length() > 0);
        }
    }
}
