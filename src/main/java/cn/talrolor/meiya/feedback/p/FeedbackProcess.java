/*
 * Turns the user's feedback text and QQ into a FeedbackRequest, adding the device token, signed-in
 * username, app version, OS, network type and device model. It then posts the request to the
 * feedback URL through BaseProcess.sendPost with caching off. The caller's callback is passed
 * straight through, so results and errors go back unchanged.
 */
package cn.talrolor.meiya.feedback.p;

import android.content.Context;
import android.os.Build;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.feedback.m.FeedbackRequest;
import cn.talrolor.meiya.main.p.HomeFragmentProcess;
import cn.talrolor.meiya.notifications.DeviceManager;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FeedbackProcess extends BaseProcess {
    protected Context context;

    public FeedbackProcess(Context context) {
        this.context = context;
    }

    public void sendFeedback(String content, String qq, ResponseCallBack<Object> callBack) {
        FeedbackRequest request = new FeedbackRequest();
        request.content = content;
        request.contact = qq;
        request.device_token = DeviceManager.getInstance().getPreference().getLastUploadToken();
        request.username = getUsername();
        request.version = AppInfo.getInstance(context).getVersion();
        // For example, a device running Android 9 reports "Android-9".
        request.os_version = "Android-" + Build.VERSION.RELEASE;
        request.network = NetworkUtils.getNetworkType(context);
        // Joins manufacturer and model with a hyphen, e.g. "Acme-X1".
        request.device = Build.MANUFACTURER + "-" + Build.MODEL;
        postFeedback(request, callBack);
    }

    String getUsername() {
        User user = AppHelper.getUser();
        // No signed-in user gives an empty username rather than null.
        return (user != null) ? user.username : "";
    }

    public void postFeedback(FeedbackRequest request, ResponseCallBack<Object> callBack) {
        // A TypeToken subclass is needed to keep the generic HttpResponse<Object> type, which
        // erasure would otherwise drop, so the response can be parsed into it.
        Type httpResponseType = new TypeToken<HttpResponse<Object>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.feedbacksUrl);
        builder.setBody(request);
        builder.setResponseType(httpResponseType);
        builder.setExtra((Object) HomeFragmentProcess.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendPost(builder.build(), callBack);
    }
}
