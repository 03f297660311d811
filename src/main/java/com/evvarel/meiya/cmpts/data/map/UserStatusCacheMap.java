/*
 * Caches UserStatus models under the "user_status" name. A missing entry is loaded through the
 * static UserProcess.getUserStatuses call, using the key's string form.
 */
package com.evvarel.meiya.cmpts.data.map;

import com.evvarel.meiya.cmpts.data.MeiyaCacheMapWithApiService;
import com.evvarel.meiya.cmpts.user.UserProcess;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.model.UserStatus;

import java.lang.reflect.Type;

public class UserStatusCacheMap extends MeiyaCacheMapWithApiService<UserStatus> {
    UserProcess mUserProcess = new UserProcess();

    public UserStatusCacheMap(Cache cache) {
        super("user_status", cache);
    }

    @Override
    protected void load(Object key, ResponseCallBack<UserStatus> back) {
        // Any key type works here because only toString() is used. The UserStatusCallback receives
        // this map, the caller's callback and the original key.
        UserProcess.getUserStatuses(key.toString(), new UserStatusCallback(this, back, key));
    }

    @Override
    public Type getModelType() {
        return UserStatus.class;
    }
}
