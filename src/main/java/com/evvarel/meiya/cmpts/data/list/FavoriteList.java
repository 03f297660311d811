/*
 * Loads, page by page, the feeds one user has favorited. Each user gets a separate cache key, so
 * favorites of different users are stored under different entries.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

import java.lang.reflect.Type;

public class FavoriteList extends MeiyaPageListWithApiService<Feed> {

    long mUserId;

    public FavoriteList(long userId,Cache cache) {
        // The key is the user id appended to "favorite_list_"; for example, user 42 gives
        // "favorite_list_42".
        super("favorite_list_"+userId,cache);
        mUserId = userId;
        // Tells the base class that page numbering starts at 1 for this list.
        setFirstPage(1);
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // Sends the user id with the page number the base class supplies; ListLoadCallback hands
        // the response back to the listener.
        getApiService().getUserFavorites(mUserId,param).enqueue(new ListLoadCallback<Feed>(listener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
