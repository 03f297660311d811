/*
 * Loads the tutorials one user has published, page by page as Feed items, keyed per user id.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;

import java.lang.reflect.Type;

/**
 * 发布的教程列表
 */

public class TutorialPublishedList extends MeiyaPageListWithApiService<Feed> {
    long mUserId;

    public TutorialPublishedList(long userId, Cache cache) {
        super("published_list_Tutor_" + userId, cache);
        mUserId = userId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // The long user id is sent as its decimal string together with the page number; the
        // response goes to the listener through ListLoadCallback.
        getApiService()
                .getPublishedTutors(param, mUserId + "")
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
