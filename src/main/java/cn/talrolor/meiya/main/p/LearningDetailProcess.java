/*
 * Loads a learning detail copy, uploads a learning effect and removes a copy, each through a
 * request built with HttpRequest.Builder. Callers get no return value or callback; every result
 * arrives only as a SuccessEvent or FailEvent on the default EventBus. Subscribers therefore match
 * events by class and type field. Both detail loaders share requestLearningDetail and differ only
 * in the cache mode they pass.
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
import cn.talrolor.meiya.common.m.DefaultSimpleRequest;
import cn.talrolor.meiya.common.m.LearningDetailRequest;
import cn.talrolor.meiya.common.m.UploadLearningEffectRequest;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts results on the default EventBus with a type per request: 1 learning detail, 2 uploaded
 * effect, 3 copy removal.
 */
public class LearningDetailProcess extends BaseProcess {
    /**
     * Shared by all three requests; every event this class posts goes to this bus.
     */
    EventBus eventBus = EventBus.getDefault();

    public void loadLearningDetail(LearningDetailRequest requestData) {
        // Passes clearCache_request_cache, while loadCachedLearningDetail passes
        // loadCache_request_cache.
        requestLearningDetail(requestData, HttpRequest.CacheMode.clearCache_request_cache);
    }

    public void loadCachedLearningDetail(LearningDetailRequest requestData) {
        requestLearningDetail(requestData, HttpRequest.CacheMode.loadCache_request_cache);
    }

    private void requestLearningDetail(LearningDetailRequest requestData, HttpRequest.CacheMode cacheMode) {
        // requestData.cid fills the "cid" placeholder of copyUrl, and the same request object is
        // also sent as the body.
        String url = UrlUtil.replacePlaceholder(Global.Url.copyUrl, "cid", requestData.cid);
        Type responseType = new TypeToken<HttpResponse<Copy>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(LearningDetailProcess.class);
        builder.setCacheMode(cacheMode);
        HttpRequest request = builder.build();

        sendGet(request, new ResponseCallBack<Copy>() {
            @Override
            public void onResponse(HttpResponse<Copy> responseMsg) {
                // The response's data is declared a Copy, so subscribers of type 1 can cast data
                // to Copy.
                SuccessEvent success = new SuccessEvent(1);
                success.data = responseMsg.data;
                eventBus.post(success);
            }

            @Override
            public void onException(HttpException httpException) {
                Loger.error("TutorialListProcess", httpException);
                FailEvent failEvent = new FailEvent(1, httpException.message);
                eventBus.post(failEvent);
            }
        });
    }

    /**
     * tutorialCopieId is placed in the URL as "id". The body goes out through sendPost.
     */
    public void uploadLearningEffect(String tutorialCopieId, UploadLearningEffectRequest requestData) {
        String url = UrlUtil.replacePlaceholder(Global.Url.tutorialCopiesUrl, "id", tutorialCopieId);
        Type responseType = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(LearningDetailProcess.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        HttpRequest request = builder.build();

        // Posted as a POST with no caching; success and failure both carry type 2.
        sendPost(request, new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> responseMsg) {
                SuccessEvent success = new SuccessEvent(2);
                success.data = responseMsg.data;
                eventBus.post(success);
            }

            @Override
            public void onException(HttpException httpException) {
                Loger.error("TutorialListProcess", httpException);
                FailEvent failEvent = new FailEvent(2, httpException.message);
                eventBus.post(failEvent);
            }
        });
    }

    public void removeCopy(int tutorialId, long copyId) {
        // Builds the body with FavouriteProcess's default request and always uses request_noCache,
        // while sendRemoveCopy lets a caller choose both.
        DefaultSimpleRequest requestData = new FavouriteProcess().buildDefaultRequest();
        HttpRequest.CacheMode cacheMode = HttpRequest.CacheMode.request_noCache;
        sendRemoveCopy(tutorialId, copyId, requestData, cacheMode);
    }

    public void sendRemoveCopy(int tutorialId, long copyId, DefaultSimpleRequest requestData, HttpRequest.CacheMode cacheMode) {
        // Example: tutorialId 5 and copyId 12 fill "tid" with "5" and "cid" with "12" in
        // tutorialCopyUrl.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tid", "" + tutorialId);
        map.put("cid", "" + copyId);
        String url = UrlUtil.replacePlaceholders(Global.Url.tutorialCopyUrl, map);
        Type responseType = new TypeToken<HttpResponse<Boolean>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(FavouriteProcess.class);
        builder.setCacheMode(cacheMode);
        HttpRequest request = builder.build();
        // Sent as DELETE, and the Boolean in the response becomes the event's data.
        sendDelete(request, new ResponseCallBack<Boolean>() {
            @Override
            public void onResponse(HttpResponse<Boolean> response) {
                SuccessEvent success = new SuccessEvent(3);
                success.data = response.data;
                eventBus.post(success);
            }

            @Override
            public void onException(HttpException httpException) {
                // This failure path posts the event without logging, while the other two requests
                // log the exception first.
                FailEvent fail = new FailEvent(3, httpException.message);
                eventBus.post(fail);
            }
        });
    }

    /**
     * type starts at -1 and the constructor replaces it. data is typed Object and holds whatever
     * the matching response carried, so subscribers cast it by type.
     */
    public static class SuccessEvent {
        public int type = -1;
        public Object data;
        public String message;

        public SuccessEvent(int type) {
            this.type = type;
        }
    }

    public static class FailEvent {
        public String message;
        public int type = -1;

        /**
         * message is the exception's message, taken as it is, for the subscriber to show.
         */
        public FailEvent(int type, String message) {
            this.message = message;
            this.type = type;
        }
    }
}
