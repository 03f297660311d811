/*
 * Loads one user's own posts page by page as Feed items, keyed per user id so each user's posts
 * cache separately.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Post;

import java.lang.reflect.Type;

/**
 * 我的帖子
 */
public class SelfPostList extends MeiyaPageListWithApiService<Feed> {
    private int mUserId;

    public SelfPostList(Cache cache, int userId) {
        super("post_list_self_" + userId, cache);
        mUserId = userId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feed> listener) {
        // The user id is sent to the API as its decimal string, together with the page number.
        getApiService().getSelfPosts(param, mUserId + "")
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return Post.class;
    }
}
