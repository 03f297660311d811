package com.evvarel.meiya.ui.user.account;

import java.util.HashMap;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.ui.user.edit.AccountInfoEditActivity;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The phone's account was made (its sign-in token): it is kept as signed in, and the new account's
 * info is filled in next (the register screen closes once that is done). A failure shows the
 * server's message.
 */
class CreateTokenCallback implements ResponseCallBack<Token> {
    final MeiyaRegisterActivity mActivity;

    CreateTokenCallback(MeiyaRegisterActivity activity) {
        mActivity = activity;
    }

    /** The title of the account info screen that follows. */
    String accountInfoTitle() {
        return "完善资料";
    }

    @Override
    public void onSuccess(HttpResponse<Token> response) {
        mActivity.hideProgressDialog();
        Token token = response == null ? null : response.data;
        if (token == null) {
            return;
        }
        UserManager.getInstance().saveToken(token);
        HashMap<String, Object> loginInfo = new HashMap<>();
        loginInfo.put("token", token);
        loginInfo.put("serviceId", 0);
        mActivity.startActivityForResult(AccountInfoEditActivity.createIntent(mActivity, loginInfo, accountInfoTitle()),
                MeiyaRegisterActivity.REQUEST_CODE_FILL_ACCOUNT_INFO);
    }

    @Override
    public void onException(HttpException e) {
        mActivity.hideProgressDialog();
        ToastUtils.show(e.getMessage());
    }
}
