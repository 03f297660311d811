/*
 * Loads recommended users under the fixed key "recommend_user_list", using the API service and
 * ListLoadCallback like the other page lists.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.User;

import java.lang.reflect.Type;

public class RecommendList extends MeiyaPageListWithApiService<User>{

    public RecommendList(Cache cache) {
        super("recommend_user_list",cache);
    }

    @Override
    public Type getModelType() {
        return User.class;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<User> listener) {
        // The page param is not passed on, so every load sends the same request whatever page the
        // base class asks for.
        getApiService().getFollowCustomUsers().enqueue(new ListLoadCallback<User>(listener));
    }
}
