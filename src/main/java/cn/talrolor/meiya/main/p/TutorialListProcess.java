/*
 * Fetches the tutorial list and posts the outcome on the default EventBus. The three public entry
 * points differ only in the cache mode they hand to the private requestTutorials. That method
 * builds the request, sends it with sendGet, and posts SuccessEvent or FailEvent, both with type
 * 1. No callback is taken, so results reach callers only as events of these nested classes.
 */
package cn.talrolor.meiya.main.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.TutorialListRequest;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class TutorialListProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    public void refreshTutorials(TutorialListRequest req) {
        // Clears the cached entry before requesting.
        requestTutorials(req, HttpRequest.CacheMode.clearCache_request_cache);
    }

    public void loadTutorialsFromCache(TutorialListRequest req) {
        // Uses the load-from-cache mode rather than clearing or plainly requesting.
        requestTutorials(req, HttpRequest.CacheMode.loadCache_request_cache);
    }

    public void getTutorials(TutorialListRequest req) {
        requestTutorials(req, HttpRequest.CacheMode.request_cache);
    }

    private void requestTutorials(TutorialListRequest req, HttpRequest.CacheMode mode) {
        // The TypeToken keeps the generic list type so Gson builds Tutorial elements.
        Type type = new TypeToken<HttpResponse<List<Tutorial>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.tutorialsUrl);
        // The list request object is sent as the body to the tutorials URL.
        builder.setBody(req);
        builder.setResponseType(type);
        builder.setTag(TutorialListProcess.class);
        builder.setCacheMode(mode);
        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<List<Tutorial>>() {
            @Override
            public void onResponse(HttpResponse<List<Tutorial>> response) {
                Loger.info("getTutorialList response ");
                SuccessEvent<List<Tutorial>> event = new SuccessEvent<List<Tutorial>>(1);
                // response.data is passed through unchanged, with no empty-list substitution as in
                // the feed path.
                event.data = response.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException exception) {
                Loger.error("TutorialListProcess", exception);
                eventBus.post(new FailEvent(1, exception.message));
            }
        });
    }

    public static class SuccessEvent<T> {
        public int type = -1;
        public T data;

        public SuccessEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Carries only the type and the exception message.
     */
    public static class FailEvent {
        public int type = -1;
        public String message;

        public FailEvent(int type, String message) {
            this.message = message;
            this.type = type;
        }
    }
}
