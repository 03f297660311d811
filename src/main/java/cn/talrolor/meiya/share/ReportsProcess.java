/*
 * Sends content reports. report fills a ReportsRequest with the target id, its type and, when a
 * user is logged in, the numeric user id. submitReport then posts it without caching and passes
 * the outcome to the optional ReportsCallback.
 */
package cn.talrolor.meiya.share;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.common.m.ReportsRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReportsProcess extends BaseProcess  {

    public void report(String Id,String type,final ReportsCallback callback) {
        ReportsRequest reportsRequest = new ReportsRequest();
        reportsRequest.Id = Id;
        reportsRequest.type = type;
        // Guests send no UserId, and a logged-in id must be numeric text or parseInt throws before
        // anything is sent.
        if (!TextUtil.isEmptyOrNull(AppHelper.getUserId())) {
            reportsRequest.UserId = Integer.parseInt(AppHelper.getUserId());
        }
        submitReport(reportsRequest, callback);
    }

    public void submitReport(ReportsRequest data, final ReportsCallback callback) {
        Type t = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.reportsUrl);
        builder.setRequestBody(data);
        builder.setResponseType(t);
        builder.setTag(ReportsProcess.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        // The response body is read as a plain Object and ignored, so only success or an
        // HttpException reaches the caller. With a null callback the request's outcome goes
        // nowhere.
        sendPost(builder.build(), new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onException(HttpException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    public interface ReportsCallback {
        public void onSuccess();
        public void onError(HttpException e);
    }
}
