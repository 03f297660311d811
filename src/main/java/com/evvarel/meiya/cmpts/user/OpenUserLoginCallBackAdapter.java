package com.evvarel.meiya.cmpts.user;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Token;

/**
 * Turns the answer to a third-party sign-in into the OpenUserLoginCallBack calls: a token with
 * its user signs in; a token without one, or "not registered", means the account still has to be
 * created.
 */
class OpenUserLoginCallBackAdapter implements ResponseCallBack<Token> {
    private final UserProcess.OpenUserLoginCallBack callBack;

    OpenUserLoginCallBackAdapter(UserProcess process, Integer type, String password, String key, String nickName,
                                 UserProcess.OpenUserLoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(HttpResponse<Token> response) {
        if (callBack == null) {
            return;
        }
        Token token = response == null ? null : response.data;
        if (token == null) {
            callBack.onLoginFail(String.valueOf(HttpException.CODE_DATA_IS_NULL), "no token");
        } else if (token.user == null) {
            callBack.onOpenUserNotExist(token);
        } else {
            callBack.onLoginSuccess(token);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (callBack == null) {
            return;
        }
        if (e.getCode() == HttpException.CODE_BIZ_NOT_REGISTER) {
            callBack.onOpenUserNotExist(null);
        } else if (e.isNetworkError()) {
            callBack.onException(e);
        } else {
            callBack.onLoginFail(String.valueOf(e.getCode()), e.getMessage());
        }
    }
}
