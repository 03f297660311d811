/*
 * Builds and sends the trial HTTP requests: fetching one trial, applying for it, and creating or
 * updating a recipient. Each method fills a URL template from Global.Url, replacing its "id"
 * placeholder where there is one. It sets a Gson TypeToken so the reply is parsed as an
 * HttpResponse of the expected model, then hands the request to BaseProcess's GET, POST or PUT
 * sender. Results return on the caller's ResponseCallBack, except in requestTrial, which adapts
 * them to a RequestCallback.
 */
package cn.talrolor.meiya.trial;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.posts.v.TrialsActivity;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class TrialsProcess extends BaseProcess {

    EventBus eventBus = EventBus.getDefault();

    /**
     * Bypasses the cache; getTrialWithCache lets the caller choose the mode.
     */
    public void getTrialById(String messageId, ResponseCallBack<Object> callBack) {
        getTrialWithCache(HttpRequest.CacheMode.request_noCache, messageId, callBack);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type HttpResponse<Trial> at runtime, so
     * the body can be parsed into a Trial. The request carries TrialsActivity.class as its extra
     * and an empty object as its body, even though it is sent as a GET.
     */
    public void getTrialWithCache(HttpRequest.CacheMode cacheMode, String messageId, ResponseCallBack<Object> callBack) {
        String urlTemplate = Global.Url.trialUrl;
        String url = UrlUtil.replacePlaceholder(urlTemplate, "id", messageId);
        Type type = new TypeToken<HttpResponse<Trial>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setExtra(TrialsActivity.class);
        builder.setCacheMode(cacheMode);
        sendGet(builder.build(), callBack);
    }

    /**
     * POSTs an application for the trial with this id, which the adapter passes as a string.
     * Success hands only the response's data to onSuccess; failure hands the HttpException to
     * onFailure, where TrialsAdapter casts it back.
     */
    public void requestTrial(String id, final RequestCallback<Object> callback) {
        String urlTemplate = Global.Url.trialApplicationsUrl;
        String url = UrlUtil.replacePlaceholder(urlTemplate, "id", id);
        Type type = new TypeToken<HttpResponse<Trial>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setExtra(TrialsActivity.class);
        sendPost(builder.build(), new ResponseCallBack<Trial>() {
            @Override
            public void onResponse(HttpResponse<Trial> response) {
                callback.onSuccess(response.data);
            }

            @Override
            public void onException(HttpException exception) {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Creates a recipient by POSTing it as the body; the reply is parsed as
     * HttpResponse<Recipients>.
     */
    public void saveRecipients(Recipients r, ResponseCallBack<Recipients> callBack) {

        Type type = new TypeToken<HttpResponse<Recipients>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.recipientsUrl);
        builder.setBody(r);
        builder.setResponseType(type);
        sendPost(builder.build(), callBack);
    }

    /**
     * Updates an existing recipient with PUT, putting r.id into the URL, so r.id must already
     * identify a saved recipient.
     */
    public void updateRecipients(Recipients r, ResponseCallBack<Recipients> callBack) {
        String urlTemplate = Global.Url.recipientUrl;
        String url = UrlUtil.replacePlaceholder(urlTemplate, "id", "" + r.id);
        Type type = new TypeToken<HttpResponse<Recipients>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(r);
        builder.setResponseType(type);
        sendPut(builder.build(), callBack);
    }
}
