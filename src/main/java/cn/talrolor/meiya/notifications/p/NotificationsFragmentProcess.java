/*
 * Fetches the notification list over HTTP with a chosen cache mode and reports the outcome on the
 * default EventBus instead of returning it. Both outcomes carry type 2000: a success posts a
 * SuccessEvent holding a non-null list, and a failure posts a FailEvent with the exception's
 * message and code. The three public entry points differ only in the cache mode they pass to
 * fetchNotifications.
 */
package cn.talrolor.meiya.notifications.p;

import android.os.Handler;
import android.os.Looper;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.common.m.NotificationsRequest;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationsFragmentProcess extends BaseProcess {

	EventBus eventBus = EventBus.getDefault();

	public static class  SuccessEvent<T> {

		public int type = -1;
		public T data;

		public SuccessEvent(int type) {
			this.type = type;
		}

	}

	public static class FailEvent {

		public int type = -1;
		public String message;
		public String errorCode;

		public FailEvent(int type, String message, String errorCode) {
			this.type = type;
			this.message = message;
			this.errorCode = errorCode;
		}

	}
	// 基本请求
	public void fetchNotifications(NotificationsRequest postBody, HttpRequest.CacheMode cacheMode)
	{
		// The TypeToken keeps the generic type HttpResponse<List<Notification>> available at
		// runtime for parsing the response.
		Type type = new TypeToken<HttpResponse<List<Notification>>>(){}.getType();
		HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.notificationsUrl);
		builder.setBody(postBody);
		builder.setResponseType(type);
		builder.setExtra(NotificationsFragmentProcess.class);
		builder.setCacheMode(cacheMode);
		sendGet(builder.build(), new ResponseCallBack<List<Notification>>() {

			@Override
			public void onResponse(HttpResponse<List<Notification>> response) {
				postSuccessEvent(response);
			}

			@Override
			public void onException(HttpException httpException) {
				eventBus.post(new FailEvent(2000, httpException.message, httpException.code));
			}
		});

	}

	/**
	 * A null response and a response with null data both end up as an empty list, so subscribers
	 * never receive null data. The event is built inside a Runnable posted through a Handler on
	 * the main Looper, so the eventBus.post call itself runs on the main thread. The thread-pool
	 * task only schedules that post.
	 */
	private void postSuccessEvent(final HttpResponse<List<Notification>> response) {
		if (response != null && response.data == null) {
			response.data = new ArrayList<>();
		}
		getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						SuccessEvent<List<Notification>> event = new SuccessEvent<>(2000);
						event.data = response == null ? new ArrayList<Notification>() : response.data;
						eventBus.post(event);
					}
				});
			}
		});
	}
	// 刷新
	public void refreshNotifications(NotificationsRequest postBody) {
		fetchNotifications(postBody, HttpRequest.CacheMode.clearCache_request_cache);
	}
	// 加载
	public void loadCacheNotifications(NotificationsRequest postBody) {
		fetchNotifications(postBody, HttpRequest.CacheMode.loadCache_request_cache);
	}
	// 网络
	public void requestNotifications(NotificationsRequest postBody) {
		fetchNotifications(postBody, HttpRequest.CacheMode.request_cache);
	}

}
