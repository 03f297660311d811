package com.evvarel.meiya.library.list.base;

/**
 * A ResponseCallBack for actions: a successful answer comes to onSuccess as an Api.ApiAction, an
 * error to onFail.
 */
public abstract class ApiActionCallback implements ResponseCallBack<Object> {

    public abstract void onSuccess(Api.ApiAction action);

    public abstract void onFail(HttpException e);

    @Override
    public final void onSuccess(HttpResponse<Object> response) {
        onSuccess(response == null ? new Api.ApiAction(0, "", null)
                : new Api.ApiAction(response.code, response.message, response.data));
    }

    @Override
    public final void onException(HttpException e) {
        onFail(e);
    }
}
