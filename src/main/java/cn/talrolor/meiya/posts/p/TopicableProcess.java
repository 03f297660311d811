/*
 * Requests one page of topicable items for a topic. createRequest fills a TopicsableRequest with
 * the topic id and offset. loadTopicables sends it as an uncached GET to topicablesUrl, with the
 * response parsed as a List<TopicableInfo>.
 */
package cn.talrolor.meiya.posts.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.common.m.TopicsableRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TopicableProcess extends BaseProcess {
    /**
     * The caller's ResponseCallBack goes to sendGet unwrapped, so the caller handles both the
     * parsed response and exceptions itself.
     */
    public void loadTopicables(long topicId, long offset, ResponseCallBack<List<TopicableInfo>> callback){
         TopicsableRequest request = createRequest( topicId,  offset);
         Type type = new TypeToken<HttpResponse<List<TopicableInfo>>>(){}.getType();
         HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.topicablesUrl);
         builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
         builder.setTag((Object) TopicableProcess.class);
         builder.setResponseType(type);
         builder.setParams(request);
         HttpRequest httpRequest = builder.build();
        sendGet(httpRequest , callback);

    }
    public TopicsableRequest createRequest(
            long topicId,
            long offset){
        TopicsableRequest request =  new TopicsableRequest();
        request.topicId = topicId;
        request.offset = offset;
        // Page size and type are fixed here; only topic id and offset vary between calls.
        request.perPage = 30;
        request.topicableType = "Good";
        return request;
    }
}
