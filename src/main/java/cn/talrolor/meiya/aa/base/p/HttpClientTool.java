package cn.talrolor.meiya.aa.base.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;

/**
 * restclient接口抽象
 * 子类可继承实现请求的get，post方法
 */
public abstract class HttpClientTool {

    /**
     * By default does nothing and never invokes the callback; subclasses that can send a PUT
     * override it.
     */
    public <T> void put(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallback) {

    }

    public abstract <T> void get(HttpRequest request, BaseProcess.ResponseCallBack<T> responseCallBack);

    public abstract <T> void post(HttpRequest request, BaseProcess.ResponseCallBack<T> responseCallBack);

    public <T> void delete(HttpRequest httpRequest, BaseProcess.ResponseCallBack<T> responseCallback) {

    }
}
