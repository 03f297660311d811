package cn.talrolor.meiya.notifications.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnregisterDeviceProcess extends BaseProcess {

	public void unregisterDevice(String id, ResponseCallBack<Object> callBack) {
		// The id goes into deviceUrl through UrlUtil under the key "id". No body is set, so the
		// DELETE carries only the URL.
		String url = UrlUtil.replacePlaceholder(Global.Url.deviceUrl, "id", id);
		Type type = new TypeToken<HttpResponse<Object>>(){}.getType();
		HttpRequest.Builder builder = new HttpRequest.Builder(url);
		builder.setResponseType(type);
		builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
		sendDelete(builder.build(), callBack);
	}
	
}
