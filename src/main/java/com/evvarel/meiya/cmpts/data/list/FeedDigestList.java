/*
 * Loads home digest feeds a page at a time. Each request carries a page size, vote and topic
 * flags, and the item types in TYPE_UGC. Subclasses choose the cache key and these settings
 * through the constructor. setPerPage can change the page size later, and the next load sends the
 * new value.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

import java.lang.reflect.Type;

public class FeedDigestList  extends MeiyaPageListWithApiService<Feed> {

    private static final String TAG = "FeedDigestList";
    public static final int DISMISS = 0;
    public static final int SHOW = 1;



    /**
     * Comma-separated item types sent with every load of this list and its subclasses that keep
     * this load method.
     */
    public static final String TYPE_UGC = "Good,RecommendationTopic";


    public int mIsShowTopic;
    public int mIsShowVote;

    public static final String TYPE_PGC = "Post,Tutorial,Link,Feature,LiveRoom";
    protected int mPerPage;

    public int getPerPage() {
        return mPerPage;
    }

    public void setPerPage(int perPage) {
        // Only a real change is stored and logged, so setting the same size again does nothing.
        if(mPerPage != perPage) {
            mPerPage = perPage;
            Logger2.log(TAG,"setPerPagee = " + mPerPage);
        }
    }

    public FeedDigestList(String key,Cache cache, int perPage, int isShowVote, int isShowTopic) {
        super(key,cache);
        mIsShowVote = isShowVote;
        mIsShowTopic = isShowTopic;
        mPerPage = perPage;
        Logger2.log(TAG,key + ".mPerPage = " + mPerPage);
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // Arguments go in this order: page, page size, vote flag, topic flag, types. For example,
        // FeedUgcList's defaults send the page, then 30, 0, 1 and TYPE_UGC.
        getApiService().getHomeDigestFeeds(param,mPerPage,mIsShowVote,mIsShowTopic,TYPE_UGC).enqueue(new ListLoadCallback(listener));

    }


    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
