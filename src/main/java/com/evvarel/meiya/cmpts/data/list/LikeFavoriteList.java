/*
 * Loads, page by page, one user's liked and favorited items. Through WithKey it exposes that user
 * id as its key, so code working with WithKey objects can tell these lists apart by user.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.LikeFavorite;

import java.lang.reflect.Type;

public class LikeFavoriteList extends MeiyaPageListWithApiService<LikeFavorite> implements WithKey {
    /**
     * Stored as an int. getUserId widens it to long, while getKey boxes it as an Integer.
     */
    int mUserId;

    public LikeFavoriteList(int userId, Cache cache) {
        // For example, user 42 gives the key "like_list_favorite_42".
        super("like_list_favorite_"+userId,cache);
        mUserId = userId;
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<LikeFavorite> listener) {
        // Sends the user id, then the page; ListLoadCallback reports the response to the listener.
        getApiService().getUserLikeFavorite(mUserId,param).enqueue(new ListLoadCallback<LikeFavorite>(listener));
    }

    @Override
    public Type getModelType() {
        return LikeFavorite.class;
    }

    @Override
    public Object getKey() {
        return mUserId;
    }
}
