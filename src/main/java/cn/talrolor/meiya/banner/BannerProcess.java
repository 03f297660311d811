/*
 * Builds and sends banner list requests for a given place. loadBanners and reloadBanners differ
 * only in cache mode. Both pass through requestBanners, which fills in the place and the app
 * channel, then sendBannerRequest, which sets up a GET to the slides URL with a Gson type token so
 * the response parses as a list of Banner. Results and errors come back through the
 * ResponseCallBack passed in.
 */
package cn.talrolor.meiya.banner;

import android.content.Context;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.Banner;
import cn.talrolor.meiya.common.m.BannerRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class BannerProcess extends BaseProcess {

    protected Context context;

    public BannerProcess(Context context) {
        this.context = context;
    }

    public void loadBanners(int place, ResponseCallBack<List<Banner>> back) {
        requestBanners(place, HttpRequest.CacheMode.loadCache_request_cache, back);
    }

    public void reloadBanners(int place, ResponseCallBack<List<Banner>> back) {
        requestBanners(place, HttpRequest.CacheMode.clearCache_request_cache, back);
    }

    public void requestBanners(int place, HttpRequest.CacheMode cacheMode, ResponseCallBack<List<Banner>> back) {
        BannerRequest request = new BannerRequest();
        request.place = place;
        request.channel = AppInfo.getInstance(context).getChannel();

        sendBannerRequest(request, cacheMode, back);
    }

    public void sendBannerRequest(BannerRequest bannerRequest, HttpRequest.CacheMode cacheMode, ResponseCallBack<List<Banner>> back) {

        // The anonymous TypeToken subclass keeps the generic type HttpResponse<List<Banner>> at
        // runtime, which a plain class literal would lose.
        Type type = new TypeToken<HttpResponse<List<Banner>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.slidesUrl);
        builder.setBody(bannerRequest);
        builder.setResponseType(type);
        builder.setExtra((Object) BannerFragment.class);
        builder.setCacheMode(cacheMode);

        sendGet(builder.build(), back);
    }

}
