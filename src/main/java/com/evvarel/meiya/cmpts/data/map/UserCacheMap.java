/*
 * Caches User models under the "users" name in the given Cache. When an entry is missing, it
 * fetches the user through the API service and hands the result to the caller's callback.
 */
package com.evvarel.meiya.cmpts.data.map;

import com.evvarel.meiya.cmpts.data.MeiyaCacheMapWithApiService;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.model.User;

import java.lang.reflect.Type;

public class UserCacheMap extends MeiyaCacheMapWithApiService<User> {

    public UserCacheMap(Cache cache) {
        super("users", cache);
    }

    @Override
    protected void load(Object key, ResponseCallBack<User> back) {
        // The key must be an Integer user id, or the cast throws ClassCastException. The fixed
        // arguments 1, 1, 1 are passed as they are.
        getApiService().getUser((Integer) key, 1, 1, 1).enqueue(new ApiCallback<User>(back));
    }

    @Override
    public Type getModelType() {
        return User.class;
    }
}
