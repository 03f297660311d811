/*
 * Loads the recommended-user list as a paged list of User, sending the request through the shared
 * API service and passing the response to the given listener through ListLoadCallback; the cache
 * key comes from the caller.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.User;

import java.lang.reflect.Type;

/**
 * 推荐用户列表
 */
public class RecommendUserList extends MeiyaPageListWithApiService<User> {

    public RecommendUserList(String key, Cache cache) {
        super(key, cache);
    }

    @Override
    public void load(Integer param, HttpListLoadListener<User> listener) {
        getApiService()
                .getRecommendUsers()
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return User.class;
    }
}
