/*
 * Fetches feed lists and single talent records over HTTP through the inherited sendGet, and
 * reports outcomes on the default EventBus. The three feed entry points all go through fetchFeeds,
 * which builds the request in requestFeeds and wraps its callback in requestFeedsOnMainThread.
 * Feed results post SuccessEvent or FailEvent with type 1. getTalentById builds its own request
 * and posts type 2 events, so subscribers tell the two results apart by the type field. The
 * refresh, get and load entry points differ only in the cache mode they pass down.
 */
package cn.talrolor.meiya.main.p;

import android.os.Handler;
import android.os.Looper;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.common.m.Talent;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TalentInfoProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    /**
     * Bound to the main looper in the constructor, so anything posted to it runs on the UI thread,
     * whatever thread delivered the network response.
     */
    Handler handler ;

    public TalentInfoProcess()
    {
        super();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses the clear-cache mode, so the cached entry for this request is dropped before the new
     * request goes out.
     */
    public void refreshFeeds(FeedRequest request) {
        fetchFeeds(request, HttpRequest.CacheMode.clearCache_request_cache);
    }

    public void getFeeds(FeedRequest request) {
        fetchFeeds(request, HttpRequest.CacheMode.request_cache);
    }

    /**
     * Passes the same cache mode as getFeeds, so the two calls behave alike.
     */
    public void loadFeeds(FeedRequest request) {
        fetchFeeds(request, HttpRequest.CacheMode.request_cache);
    }

    public void requestFeeds(FeedRequest req, HttpRequest.CacheMode mode, final ResponseCallBack<List<Feed>> callback) {
        // The anonymous TypeToken subclass keeps the full generic type HttpResponse<List<Feed>>,
        // which Gson needs to build the list elements as Feed objects.
        Type type = new TypeToken<HttpResponse<List<Feed>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.feedsUrl);
        builder.setBody(req);
        builder.setResponseType(type);
        // The request is tagged with HomeFragmentProcess.class, so any lookup by tag for these
        // feed requests must use that class.
        builder.setTag(HomeFragmentProcess.class);
        builder.setCacheMode(mode);

        requestFeedsOnMainThread(builder.build(), callback);
    }

    // Successful responses are delivered on the main thread; failures are delivered directly
    void requestFeedsOnMainThread(HttpRequest reqestBody, final ResponseCallBack<List<Feed>> callback)
    {
        this.sendGet(reqestBody, new ResponseCallBack<List<Feed>>() {

            @Override
            public void onResponse(final HttpResponse<List<Feed>> response) {
                // A null data list is replaced with an empty one before delivery. A response with
                // no data therefore reaches fetchFeeds as an empty list inside its SuccessEvent,
                // and callers can iterate without a null check.
                if(response.data == null)
                {
                    response.data = new ArrayList<>();
                }
                // Only successes are re-posted to the main thread. The callback null check runs
                // inside the Runnable, at the time it executes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }

            @Override
            public void onException(HttpException exception) {
                // Failures bypass the handler, so onException runs on whatever thread sendGet
                // reports it on, not necessarily the UI thread.
                if(callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    public void fetchFeeds(FeedRequest req, HttpRequest.CacheMode mode) {
        requestFeeds(req, mode, new ResponseCallBack<List<Feed>>() {
            @Override
            public void onResponse(HttpResponse<List<Feed>> response) {
                Loger.warn("TalentListProcess", "getFeeds response onSuccess");
                // Type 1 marks a feed result; getTalentById uses type 2 with the same event class.
                SuccessEvent event = new SuccessEvent(1);
                event.data = response.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException exception) {
                // Only the exception's message is carried; the exception object itself is not
                // posted.
                eventBus.post(new FailEvent(1, exception.message));
                Loger.error("TalentListProcess", exception);
            }
        });
    }

    public void getTalentById(long id, HttpRequest.CacheMode mode)
    {
        Type type = new TypeToken<HttpResponse<Talent>>() {}.getType();
        // The numeric id is turned into text by concatenation and substituted for the "id"
        // placeholder; for example, id 42 becomes "42".
        String url = UrlUtil.replacePlaceholder(Global.Url.talentUrl, "id", id + "");
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        // The id travels in the URL; the body is a bare Object with no fields.
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setTag(TalentInfoProcess.class);
        builder.setCacheMode(mode);

        HttpRequest reqeust = builder.build();

        this.sendGet(reqeust, new ResponseCallBack<Talent>() {
            @Override
            public void onResponse(HttpResponse<Talent> response) {
                Loger.debug("Meiya", "TalentInfoProcess.getTalentById.onSuccess: ");
                // data holds a Talent stored as Object, so subscribers must check type == 2 before
                // casting.
                SuccessEvent event = new SuccessEvent(2);
                event.data = response.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException exception) {
                Loger.debug("Meiya", "TalentInfoProcess.getTalentById.onException: ");
                eventBus.post(new FailEvent(2, exception.message));
            }
        });
    }

    /**
     * type starts at -1 but the only constructor always overwrites it. data is untyped and holds a
     * List<Feed> for type 1 or a Talent for type 2.
     */
    public static class SuccessEvent {
        public int type = -1;
        public Object data;

        public SuccessEvent(int type) {
            this.type = type;
        }
    }

    /**
     * Carries only the type and the exception message, with no error code.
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
