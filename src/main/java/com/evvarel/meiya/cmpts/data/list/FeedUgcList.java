/*
 * A FeedDigestList with a follow flag. Two of its constructors default to 30 items per page, vote
 * flag 0 and topic flag 1.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.library.list.data.cache.Cache;

public class FeedUgcList  extends FeedDigestList {


    /**
     * Set only by the three-argument constructor; the other constructors leave it false.
     */
    protected boolean isFollow;

    public FeedUgcList(Cache cache) {
        super("home_feed_ugc_list",cache,30,0,1);
    }

    public FeedUgcList(String key, Cache cache, int perPage, int isShowVote, int isShowTopic) {
        super(key,cache, perPage, isShowVote, isShowTopic);
    }

    public FeedUgcList(String key,Cache cache,boolean isFollow) {
        super(key,cache,30,0,1);
        this.isFollow = isFollow;
    }

    public boolean isFollow(){
        return isFollow;
    }

}
