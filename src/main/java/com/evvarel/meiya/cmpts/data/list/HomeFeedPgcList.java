/*
 * Loads home PGC feeds by offset instead of page number, passing a vote display flag with each
 * request. The cache-only constructor uses the key "home_feed_pgc_list" and flag 1.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

import java.lang.reflect.Type;

public class HomeFeedPgcList extends MeiyaOffsetListWithApiService<Feed> {

    /**
     * Both constructors assign this field, so the initial value of 1 is always overwritten.
     */
    public int mIsShowVote = 1;

    public HomeFeedPgcList(String key, Cache cache, int isShowVote) {
        super(key, cache);
        mIsShowVote = isShowVote;
    }

    public HomeFeedPgcList(Cache cache) {
        this("home_feed_pgc_list", cache, 1);
    }

    @Override
    public void load(Long param, HttpListLoadListener<Feed> listener) {
        // The offset the base class computes is sent unchanged, followed by the flag.
        getApiService().getHomePgcFeeds(param,mIsShowVote).enqueue(new ListLoadCallback<Feed>(listener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }

}
