/*
 * Pages the home feed: each load builds a fresh FeedRequest with fixed filters, the requested page
 * and the list type given at construction, and sends it through HomeFragmentProcess.loadFeeds in
 * request_noCache mode, relaying results to the HttpListLoadListener.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.main.p.HomeFragmentProcess;

import java.lang.reflect.Type;

public class HomeFeedList extends MeiyaPageList<Feed> {

    HomeFragmentProcess mHomeFragmentProcess = new HomeFragmentProcess();

    int mListType = 0;

    public HomeFeedList(String key, Cache cache, int list_type) {
        super(key, cache);
        mListType = list_type;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Feed> httpListLoadListener) {
        FeedRequest feedRequest = new FeedRequest();
        // Evaluates to "tutorial,post,good", all lowercase, while feedType below is written with
        // capitalised names and also includes Link.
        feedRequest.follow_feed_type = "Tutorial".toLowerCase() + "," + "Post".toLowerCase() + "," + "Good".toLowerCase();
        feedRequest.contextable = 0;
        feedRequest.contextableType = "";
        feedRequest.contextableUnique = 0;
        feedRequest.feedType = "Post,Tutorial,Good,Link";
        feedRequest.page = page;
        feedRequest.perPage = 33;
        feedRequest.status = 1;

        // This is the only request field taken from the instance, so two HomeFeedLists built with
        // the same cache differ only by this value and their key.
        feedRequest.list_type = mListType;

        mHomeFragmentProcess.loadFeeds(
                feedRequest,
                HttpRequest.CacheMode.request_noCache,
                new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener)
        );
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
