/*
 * Sends the home screen's GET requests for talents, recommended users and feeds, each built with
 * HttpRequest.Builder and handed to sendGet. loadTalents and loadRecommendUsers pass the caller's
 * callback straight through, so it must not be null. loadFeeds wraps the callback, which lets it
 * be null and logs every error.
 */
package cn.talrolor.meiya.main.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.TalentRequest;
import cn.talrolor.meiya.common.m.User;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class HomeFragmentProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    public void loadTalents(TalentRequest requestData, final ResponseCallBack<List<Talent>> callBack) {
        Type responseType = new TypeToken<HttpResponse<List<Talent>>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.talentsUrl);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(HomeFragmentProcess.class);
        // Cache is turned off for this request, so it loads from the network, and callBack is
        // passed to sendGet unwrapped.
        builder.setLoadFromCache(false);
        builder.setCacheEnabled(false);
        // The cache flags are set by individual setters here, while the other two requests choose
        // a single CacheMode.
        builder.setNetworkAllowed(true);

        HttpRequest request = builder.build();
        sendGet(request, callBack);
    }

    /**
     * Builds a fixed talents query in which only the page changes, asking for nine users per page;
     * the orderType, status, candidate and empty topics values are sent as they stand. Unlike the
     * other two requests, it sets no extra on the builder.
     */
    public void loadRecommendUsers(int page, final ResponseCallBack<List<User>> callBack) {
        TalentRequest requestData = new TalentRequest();
        requestData.orderType = 1;
        requestData.page = page;
        requestData.perPage = 9;
        requestData.status = 3;
        requestData.topics = "";
        requestData.candidate = 1;

        Type responseType = new TypeToken<HttpResponse<List<User>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.talentsUrl);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        HttpRequest request = builder.build();
        sendGet(request, callBack);
    }

    /**
     * The caller chooses the cache mode, so the same method serves cached and fresh feed loads.
     */
    public void loadFeeds(FeedRequest requestData, HttpRequest.CacheMode cacheMode,
                          final ResponseCallBack<List<Feed>> callback) {
        Type responseType = new TypeToken<HttpResponse<List<Feed>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.feedsUrl);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(HomeFragmentProcess.class);
        builder.setCacheMode(cacheMode);
        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<List<Feed>>() {
            @Override
            public void onResponse(HttpResponse<List<Feed>> response) {
                if (callback != null) {
                    // Both outcomes are forwarded only when callback is not null, and an exception
                    // is logged after forwarding either way.
                    callback.onResponse(response);
                }
            }

            @Override
            public void onException(HttpException httpException) {
                if (callback != null) {
                    callback.onException(httpException);
                }
                Loger.error("HomeFragmentProcess", httpException);
            }
        });
    }
}
