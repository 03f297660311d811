/*
 * Base for data classes that send HTTP requests. Each send method posts a task to a shared thread
 * pool, and that task hands the request and callback to a shared HTTP client. The send methods
 * return nothing, so outcomes reach the caller only through ResponseCallBack, as a response or as
 * an exception.
 */
package cn.talrolor.meiya.aa.base;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.base.p.HttpClientTool;
import cn.talrolor.meiya.aa.base.p.ThreadPoolManagerImpl;
import cn.talrolor.meiya.aa.base.p.VolleyHttp;

/**
 * 数据处理通用父类
 */
public abstract class BaseProcess {

    /**
     * The client and the pool are both singletons fetched when the object is built, so every
     * BaseProcess shares them.
     */
    HttpClientTool httpClient = VolleyHttp.getInstance();

    /**
     * @param request http请求对象
     * @param call    异步回调接口
     * @Description: sends an HTTP POST
     */
    public <T> void sendPost(final HttpRequest request,
                             final ResponseCallBack<T> call) {
        // The HTTP call runs on the pool rather than the caller's thread; which thread the
        // callback runs on is up to the client.
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                httpClient.post(request, call);
            }
        });
    }

    /**
     * @param request http请求对象
     * @param call    异步回调接口
     * @Description: sends an HTTP GET
     */
    public <T> void sendGet(final HttpRequest request,
                            final ResponseCallBack<T> call) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                httpClient.get(request, call);
            }
        });
    }

    public <T> void sendDelete(final HttpRequest request,
                               final ResponseCallBack<T> call) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                httpClient.delete(request, call);
            }
        });
    }

    /**
     * Unlike the other send methods, PUT is protected, so only subclasses and this package can use
     * it.
     */
    protected <T> void sendPut(final HttpRequest request,
                               final ResponseCallBack<T> call) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                httpClient.put(request, call);
            }
        });
    }

    public interface ResponseCallBack<T> {
        /**
         * @Description: 网络响应成功
         */
        void onResponse(HttpResponse<T> httpResponse);

        /**
         * @Description: 网络请求异常
         */
        void onException(HttpException httpException);
    }

    /**
     * Although declared after the methods, this field is initialized during construction, before
     * any send method can run.
     */
    private ThreadPoolManagerImpl threadPool = ThreadPoolManagerImpl
            .getInstance();

    public ThreadPoolManagerImpl getThreadPool() {
        return threadPool;
    }

}
