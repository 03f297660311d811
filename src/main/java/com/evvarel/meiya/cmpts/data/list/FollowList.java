/*
 * Loads, page by page, the follows of one user. The cache key is "follow_list" with the user id
 * appended, so user 42 gives "follow_list42". Unlike FavoriteList, it does not set a first page,
 * so the base class default applies.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Follow;

import java.lang.reflect.Type;

public class FollowList extends MeiyaPageListWithApiService<Follow> {

    long mUserId;

    public FollowList(long userId,Cache cache) {
        super("follow_list"+userId,cache);
        mUserId = userId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Follow> listener) {
        // The user id from the constructor goes first, then the page; the callback reports the
        // result to the listener.
        getApiService().getFollows(mUserId,param).enqueue(new ListLoadCallback<Follow>(listener));
    }

    @Override
    public Type getModelType() {
        return Follow.class;
    }
}
