/*
 * Empty implementation of both response callbacks, so a subclass overrides only onResponse or
 * onException.
 */
package cn.talrolor.meiya.aa.base;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;

public class SimpleResponseCallback<T> implements BaseProcess.ResponseCallBack<T> {
    @Override
    public void onResponse(HttpResponse<T> response) {

    }

    @Override
    public void onException(HttpException e) {

    }
}
