/*
 * Loads a tutorial's detail and its list of copies, reporting either through a caller-supplied
 * RequestCallback or as events on the default EventBus. requestTutorialDetail sends a request that
 * uses cookies and requires login. When no callback is given, it posts SuccessEvent or FailEvent
 * with type 1. requestCopies serves three entry points, all passing type 3 and differing only in
 * cache mode, and posts success only when the response code is "0". These nested event classes are
 * separate types from the same-named ones in the other process classes, so subscribers must
 * register for these.
 */
package cn.talrolor.meiya.main.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.CopyRequest;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.v.RequestCallback;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class TutorialDetailProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    /**
     * A null callback selects the EventBus path inside requestTutorialDetail.
     */
    public void getTutorialDetail(String tutorialId) {
        requestTutorialDetail(tutorialId, null);
    }

    public void requestTutorialDetail(String tutorialId, final RequestCallback<Object> callback) {
        // tutorialId is inserted as-is into the "id" placeholder.
        String url = UrlUtil.replacePlaceholder(Global.Url.tutorialUrl, "id", tutorialId);
        final Type type = new TypeToken<HttpResponse<Tutorial>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setTag(TutorialDetailProcess.class);
        // This request sets cookie use and required login but no cache mode, unlike the copies
        // request.
        builder.setUseCookie(true);
        builder.setRequireLogin(true);

        sendGet(builder.build(), new ResponseCallBack<Tutorial>() {
            @Override
            public void onResponse(HttpResponse<Tutorial> response) {
                Loger.info("getTutorialDetail response ");
                // Exactly one delivery path runs per response: the callback when present,
                // otherwise a type 1 event, never both.
                if (callback != null) {
                    callback.onSuccess(response.data);
                } else {
                    SuccessEvent<Tutorial> event = new SuccessEvent<Tutorial>(1);
                    event.data = response.data;
                    eventBus.post(event);
                }
            }

            @Override
            public void onException(HttpException exception) {
                exception.printStackTrace();
                Loger.error("TutorialDetailProcess", exception);
                if (callback != null) {
                    callback.onFailure(exception);
                } else {
                    FailEvent event = new FailEvent(1, exception.message);
                    // Only this failure path fills code; FailEvents from requestCopies leave it
                    // null.
                    event.code = exception.code  ;
                    eventBus.post(event);
                }
            }
        });
    }

    public void getCopies(CopyRequest req) {
        // Uses request_noCache. refreshCopies and loadCopiesFromCache use other modes, and all
        // three pass type 3.
        requestCopies(req, 3, HttpRequest.CacheMode.request_noCache);
    }

    public void refreshCopies(CopyRequest req) {
        requestCopies(req, 3, HttpRequest.CacheMode.clearCache_request_cache);
    }

    public void loadCopiesFromCache(CopyRequest req) {
        requestCopies(req, 3, HttpRequest.CacheMode.loadCache_request_cache);
    }

    /**
     * The type argument is echoed into both the success and failure events, so subscribers can
     * match results to this call.
     */
    public void requestCopies(CopyRequest req, final int type, HttpRequest.CacheMode mode) {
        // req.id fills the URL placeholder, and the whole req is also sent as the body.
        String url = UrlUtil.replacePlaceholder(Global.Url.tutorialCopiesUrl, "id", req.id);
        Type _type = new TypeToken<HttpResponse<List<Copy>>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(req);
        builder.setResponseType(_type);
        builder.setCacheMode(mode);
        builder.setTag(TutorialDetailProcess.class);

        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<List<Copy>>() {
            @Override
            public void onResponse(HttpResponse<List<Copy>> response) {
                // Only a response code of "0" produces an event. Any other code posts nothing at
                // all, neither success nor failure, so a subscriber waiting for type 3 hears
                // nothing.
                if (response.code.equals("0")) {
                    SuccessEvent<List<Copy>> event = new SuccessEvent<List<Copy>>(type);
                    event.data = response.data;
                    eventBus.post(event);
                }
            }

            @Override
            public void onException(HttpException exception) {
                Loger.error("TutorialDetailProcess", exception);
                eventBus.post(new FailEvent(type, exception.message));
            }
        });
    }

    /**
     * Generic so data is typed: Tutorial for type 1, List<Copy> for type 3.
     */
    public static class SuccessEvent<T> {
        public int type = -1;
        public T data;

        public SuccessEvent(int type) {
            this.type = type;
        }
    }

    /**
     * code is set only on the tutorial-detail failure path; the constructor leaves it null.
     */
    public static class FailEvent {
        public int type = -1;
        public String message;
        public String code;

        public FailEvent(int type, String message) {
            this.message = message;
            this.type = type;
        }
    }
}
