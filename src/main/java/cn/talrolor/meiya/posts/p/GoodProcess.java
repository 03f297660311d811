/*
 * Builds goods queries and sends them through BaseProcess, handing each decoded HttpResponse to
 * the caller's ResponseCallBack. Every list query goes through fetchGoods, a GET to goodsUrl with
 * cache mode request_noCache. The public loaders differ only in the GoodsRequest they build: 30
 * per page or 5 for top strips, ordered by created_time for latest or by like_count with day_limit
 * 7 for hot. Single goods are read or deleted by putting the id into goodUrl, and publishing posts
 * to goodsListUrl.
 */
package cn.talrolor.meiya.posts.p;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.DefaultSimpleRequest;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.GoodsRequest;
import cn.talrolor.meiya.common.m.SingleIdModel;
import cn.talrolor.meiya.good.publish.GoodPublishActivity;
import cn.talrolor.meiya.good.publish.GoodsPublishRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GoodProcess extends BaseProcess{

    /**
     * Uses createPageRequest, which sets no type, order_by or day_limit, unlike the latest and hot
     * loaders.
     */
    public void loadPage(int page, ResponseCallBack<List<Good>> listener)
    {
        fetchGoods(listener, createPageRequest(page));
    }

    public GoodsRequest createPageRequest(int page)
    {
        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.page = page;;
        goodsRequest.perPage = 30;
        // UserId is filled only for a logged-in account; otherwise it keeps GoodsRequest's
        // default.
        if(AccountManager.getDefaultInstance().isLoggedIn()){
            goodsRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        }

        return goodsRequest;
    }

    private void fetchGoods(ResponseCallBack<List<Good>> listener, GoodsRequest goodsRequest) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can decode data as
        // a List of Good rather than raw maps.
        Type type = new TypeToken<HttpResponse<List<Good>>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.goodsUrl);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        builder.setExtra(GoodProcess.class);
        builder.setResponseTypeQuietly(type);
        builder.setBody(goodsRequest);
        sendGet(builder.build(), listener);
    }

    /**
     * Unlike the list loaders, this posts to goodsListUrl with caching turned off, and the
     * callback receives a SingleIdModel.
     */
    public void publishGood(GoodsPublishRequest good, ResponseCallBack<SingleIdModel> listener){
        Type type = new TypeToken<HttpResponse<SingleIdModel>>(){}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.goodsListUrl);
        builder.setBody(good);
        builder.setResponseType(type);
        builder.setCacheEnabled(false);
        builder.setExtra(GoodPublishActivity.class);
        sendPost(builder.build(), listener);
    }

    public void loadGood(long id, ResponseCallBack<Good> listener)
    {
        final DefaultSimpleRequest simpleRequest = new DefaultSimpleRequest();
        if(AppHelper.isLoggedIn()){
            // The user id string is parsed to int here, so a logged-in id that is not a decimal
            // integer throws NumberFormatException.
            simpleRequest.UserId = Integer.parseInt(AppHelper.getUserId());
        }
        Type type = new TypeToken<HttpResponse<Good>>() {}.getType();
        // Example: id 42 is passed as "42" to replacePlaceholder for the "id" placeholder;
        // deleteGood builds its URL the same way but sends a DELETE.
        String url = UrlUtil.replacePlaceholder(Global.Url.goodUrl, "id", id + "");
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setCacheMode(HttpRequest.CacheMode.request_cache);
        builder.setExtra(GoodProcess.class);
        builder.setResponseTypeQuietly(type);
        builder.setBody(simpleRequest);
        sendGet(builder.build(), listener);
    }

    public void deleteGood(long id, ResponseCallBack<Boolean> listener) {
        final DefaultSimpleRequest simpleRequest = new DefaultSimpleRequest();
        // Sent without a login check, so AppHelper.getUserId() must hold a decimal integer or
        // parseInt throws.
        simpleRequest.UserId = Integer.parseInt(AppHelper.getUserId());
        Type type = new TypeToken<HttpResponse<Boolean>>() {}.getType();
        String url = UrlUtil.replacePlaceholder(Global.Url.goodUrl, "id", id + "");
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        builder.setExtra(GoodProcess.class);
        builder.setResponseTypeQuietly(type);
        builder.setBody(simpleRequest);
        sendDelete(builder.build(), listener);
    }

    /**
     * Top strip of latest goods: page 1 with 5 items ordered by created_time; loadLatestPage asks
     * for the same with 30 per page.
     */
    public void loadLatestTop(ResponseCallBack<List<Good>> listener) {
        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.page = 1;
        goodsRequest.perPage = 5;
        if(AccountManager.getDefaultInstance().isLoggedIn()){
            goodsRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        }
        goodsRequest.type = "all";
        goodsRequest.order_by = "created_time";
        fetchGoods(listener, goodsRequest);
    }

    public void loadLatestPage(int page, ResponseCallBack<List<Good>> listener) {
        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.page = page;
        goodsRequest.perPage = 30;
        if(AccountManager.getDefaultInstance().isLoggedIn()){
            goodsRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        }
        goodsRequest.type = "all";
        goodsRequest.order_by = "created_time";
        fetchGoods(listener, goodsRequest);
    }

    /**
     * Top strip of hot goods: page 1, 5 items, ordered by like_count with day_limit 7;
     * loadHotPage(3) sends page 3 with 30 items and the same filters.
     */
    public void loadHotTop(ResponseCallBack<List<Good>> listener) {
        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.page = 1;
        goodsRequest.perPage = 5;
        if(AccountManager.getDefaultInstance().isLoggedIn()){
            goodsRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        }
        goodsRequest.type = "all";
        goodsRequest.order_by = "like_count";
        goodsRequest.day_limit = 7;
        fetchGoods(listener, goodsRequest);
    }

    public void loadHotPage(int page, ResponseCallBack<List<Good>> listener) {
        GoodsRequest goodsRequest = new GoodsRequest();
        goodsRequest.page = page;
        goodsRequest.perPage = 30;
        if(AccountManager.getDefaultInstance().isLoggedIn()){
            goodsRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        }
        goodsRequest.type = "all";
        goodsRequest.order_by = "like_count";
        goodsRequest.day_limit = 7;
        fetchGoods(listener, goodsRequest);
    }

    /**
     * Both event classes only wrap one value of any type; nothing in this class posts them.
     */
    public static class GoodPublishEvent<T>
    {
        public T value;

        public GoodPublishEvent(T value)
        {
            this.value = value;
        }
    }

    public static class GoodPublishFromTopicsEvent<T>
    {
        public T value;

        public GoodPublishFromTopicsEvent(T value)
        {
            this.value = value;
        }
    }
}
