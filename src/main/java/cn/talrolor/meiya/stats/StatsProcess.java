/*
 * Wraps the two statistics endpoints: a POST that carries a StatsRequest, and a GET that returns
 * the AppDataResponse holding the token. Each callback method has an Async twin that creates a
 * Bolts TaskCompletionSource, hands it to the request through a ResponceCallbackDelegateToTask,
 * and returns its task, so StatsManager can chain the calls. Response caching is turned off on
 * both requests.
 */
package cn.talrolor.meiya.stats;

import bolts.Task;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponceCallbackDelegateToTask;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegate;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;

import com.google.gson.reflect.TypeToken;

public class StatsProcess extends BaseProcess {
    /**
     * 发送消息通知统计
     */
    public void sendStats(StatsRequest request, ResponseCallBack<Object> responseCallBack) {
        // The StatsRequest is the body of a POST. Caching is off so every stat reaches the server.
        HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder(Global.Url.statsUrl);
        httpRequestBuilder.setBody(request);
        // The anonymous TypeToken subclass keeps the generic type HttpResponse<Object> at runtime,
        // so the reply can be parsed.
        httpRequestBuilder.setResponseType(new TypeToken<HttpResponse<Object>>() {
        }.getType());
        httpRequestBuilder.setCacheEnabled(false);
        sendPost(httpRequestBuilder.build(), new ResponseCallbackDelegate(responseCallBack));
    }

    /**
     * 发送消息通知统计
     */
    public Task<Object> sendStatsAsync(StatsRequest request) {
        // Raw TaskCompletionSource. The returned task completes only through the delegate passed
        // below.
        Task.TaskCompletionSource source = Task.create();
        sendStats(request, new ResponceCallbackDelegateToTask(source));
        return source.getTask();
    }

    /**
     * 获取用户对应的获取统计的服务端数据
     */
    public void requestAppData(ResponseCallBack<AppDataResponse> responseCallBack) {
        HttpRequest.Builder httpRequestBuilder = new HttpRequest.Builder(Global.Url.appDataUrl);
        // The GET sends no fields, so an empty Object is given as the body.
        httpRequestBuilder.setBody(new Object());
        httpRequestBuilder.setResponseType(new TypeToken<HttpResponse<AppDataResponse>>() {
        }.getType());
        httpRequestBuilder.setCacheEnabled(false);
        sendGet(httpRequestBuilder.build(), new ResponseCallbackDelegate(responseCallBack));
    }

    /**
     * 获取用户对应的获取统计的服务端数据
     */
    public Task<AppDataResponse> requestAppDataAsync() {
        // Same pattern as sendStatsAsync, typed to the AppDataResponse reply.
        Task.TaskCompletionSource source = Task.create();
        requestAppData(new ResponceCallbackDelegateToTask(source));
        return source.getTask();
    }
}
