/*
 * Page list stored under "more_feed_list" that reuses HomeFeedPgcList but loads each page by
 * passing the cursor, with the inherited page size and vote flag, to getHomePgcFeeds; ApiCallback
 * adapts the list's callback.
 */
package com.evvarel.meiya.cmpts.data.list;

import cn.talrolor.meiya.ui.util.LogUtil;
import cn.talrolor.meiya.common.m.Feed;

import com.evvarel.meiya.cmpts.data.callback.ApiCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.LoadCallback;

public class MoreFeedList extends HomeFeedPgcList {

    public MoreFeedList(Cache cache, int count) {
        super("more_feed_list", cache, count, 0);
    }

    @Override
    public void load(Long cursor, LoadCallback<Feed> callback) {

        // The cursor is logged as an offset, the position the next page starts from.
        LogUtil.log("pgc_per_page", "MoreFeedList - offset : " + cursor);
        getApiService().getHomePgcFeeds(cursor, mPerPage, mIsShowVote, new ApiCallback<>(callback));
    }
}
