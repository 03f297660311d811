/*
 * Loads one user's published feeds page by page, under the key "published_list_good_" followed by
 * the user id.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

import java.lang.reflect.Type;

public class PublishedList extends MeiyaPageListWithApiService<Feed> {

    long mUserId;

    public PublishedList(long userId,Cache cache) {
        super("published_list_good_"+userId,cache);
        mUserId = userId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // The page goes first, then the user id as a string, so user 42 is sent as "42".
        getApiService().getPublished(param, ""+mUserId).enqueue(new ListLoadCallback<Feed>(listener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
