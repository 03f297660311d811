/*
 * Builds GET requests for topic data and hands each one to the inherited sendGet with the caller's
 * callback. Each method fills an HttpRequest with a response type captured through TypeToken, so
 * the reply is parsed into an HttpResponse with the right data shape. Each one also turns caching
 * off, so every call goes to the server. Two methods query the topics list endpoint with different
 * TopicsRequest filters, and one puts an id into the single-topic URL.
 */
package cn.talrolor.meiya.good.topic;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.HotTopic;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.good.cover.band.GoodBrandInputActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 推荐话题
 */
public class HotTopicProcess extends BaseProcess {
    /**
     * The caller supplies the filter; ProductTopicActivity passes one with isHot set.
     */
    public void loadHotTopics(TopicsRequest requestBack, ResponseCallBack<List<HotTopic>> callBack) {
        // The anonymous TypeToken subclass keeps the generic type at runtime, which a plain class
        // literal would lose.
        Type responseType = new TypeToken<HttpResponse<List<HotTopic>>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.topicsUrl);
        builder.setBody(requestBack);
        builder.setResponseType(responseType);
        builder.setExtra(GoodBrandInputActivity.class);
        builder.setCacheEnabled(false);
        sendGet(builder.build(), callBack);
    }

    public void loadTopic(long id, ResponseCallBack<Topic> callBack) {
        Type responseType = new TypeToken<HttpResponse<Topic>>() {
        }.getType();

        // The id goes in the URL; an empty TopicsRequest is still sent as the GET body.
        String url = UrlUtil.replacePlaceholder(Global.Url.topicUrl, "id", String.valueOf(id));
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new TopicsRequest());
        builder.setResponseType(responseType);
        builder.setExtra(HotTopicProcess.class);
        builder.setCacheEnabled(false);
        sendGet(builder.build(), callBack);
    }

    public void loadRecommendedTopics(ResponseCallBack<List<Topic>> callBack) {
        TopicsRequest request = new TopicsRequest();
        // This is a fixed filter: recommended topics of the "good" topicable type only, with isHot
        // left at 0.
        request.isRecommand = 1;
        request.topicableTypes = "good";

        Type responseType = new TypeToken<HttpResponse<List<Topic>>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.topicsUrl);
        builder.setBody(request);
        builder.setResponseType(responseType);
        builder.setExtra(HotTopicProcess.class);
        builder.setCacheEnabled(false);
        sendGet(builder.build(), callBack);
    }
}
