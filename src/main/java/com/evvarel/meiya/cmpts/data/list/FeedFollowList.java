/*
 * Loads the signed-in user's followed digest feed for one follow type. It is built with
 * FeedUgcList's default settings and is marked as a follow list.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

public class FeedFollowList extends FeedUgcList {

    private String mFollowType = "User";

    public FeedFollowList(String followType, Cache cache) {
        // The follow type is appended to the key, so "User" gives "feed_follow_listUser" and each
        // type gets its own cache entry.
        super("feed_follow_list" + followType,cache,true);
        mFollowType = followType;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // The user id is read from UserManager on every load, so the request follows whoever is
        // signed in at that moment. The inherited page size and flags are not sent here.
        getApiService().getHomeFollowedDigestFeeds(param, UserManager.getInstance().getUserId(),mFollowType).enqueue(new ListLoadCallback(listener));
    }


}
