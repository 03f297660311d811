/*
 * Registers this device's push token with the server. It POSTs a RegisterDeviceRequest to
 * devicesUrl with caching turned off, and passes the parsed RegisterDeviceResponse to the caller's
 * callback.
 */
package cn.talrolor.meiya.notifications.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.notifications.m.RegisterDeviceRequest;
import cn.talrolor.meiya.notifications.m.RegisterDeviceResponse;
import cn.talrolor.meiya.posts.v.PostDetailActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegisterDeviceProcess extends BaseProcess {

	/**
	 * Wraps a bare token in a new request whose type stays "android", then delegates to the
	 * overload that takes a request.
	 */
	public void registerDevice(String deviceToken, ResponseCallBack<RegisterDeviceResponse> callBack) {
		RegisterDeviceRequest postBody = new RegisterDeviceRequest();
		postBody.device_token = deviceToken;
		registerDevice(postBody, callBack);
	}

	public void registerDevice(RegisterDeviceRequest postBody, ResponseCallBack<RegisterDeviceResponse> callBack) {
		Type type = new TypeToken<HttpResponse<RegisterDeviceResponse>>(){}.getType();
		HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.devicesUrl);
		builder.setBody(postBody);
		builder.setResponseType(type);
		builder.setExtra(PostDetailActivity.class);
		builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
		sendPost(builder.build(), callBack);
	}

}
