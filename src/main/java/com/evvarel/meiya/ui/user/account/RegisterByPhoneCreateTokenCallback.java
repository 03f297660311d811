package com.evvarel.meiya.ui.user.account;

import com.evvarel.meiya.R;

/**
 * The account registered by phone was made: as CreateTokenCallback, with the "finish account
 * info" title.
 */
class RegisterByPhoneCreateTokenCallback extends CreateTokenCallback {

    RegisterByPhoneCreateTokenCallback(RegisterByPhoneActivity activity) {
        super(activity);
    }

    @Override
    String accountInfoTitle() {
        return mActivity.getString(R.string.finish_account_info);
    }
}
