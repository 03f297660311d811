/*
 * Pages the feeds a user has published: each load builds a fresh FeedRequest for that user's
 * posts, tutorials and goods and passes it to TalentInfoProcess.requestFeeds in request_noCache
 * mode, relaying the result to the HttpListLoadListener.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.main.p.TalentInfoProcess;

import java.lang.reflect.Type;

public class PublishedList extends MeiyaPageList<Feed> {

    long mUserId;

    TalentInfoProcess mTalentInfoProcess = new TalentInfoProcess();

    public PublishedList(long uid, Cache cache) {
        super("published_list_" + uid, cache);
        mUserId = uid;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Feed> httpListLoadListener) {
        FeedRequest request = new FeedRequest();
        // list_type is fixed at 0 here, whereas HomeFeedList takes it from its constructor.
        request.list_type = 0;
        request.feedType = "Post,Tutorial,Good";
        request.page = page;
        // The request carries the uid as a string, so uid 42 is sent as "42".
        request.uid = mUserId + "";
        // Thumbnails are requested here but not in HomeFeedList's request, which leaves this field
        // unset.
        request.need_post_thumbs = 1;
        mTalentInfoProcess.requestFeeds(request, HttpRequest.CacheMode.request_noCache, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
