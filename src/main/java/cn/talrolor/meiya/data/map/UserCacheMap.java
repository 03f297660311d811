/*
 * Cache map named "users" that fills misses by fetching a user's details through UserProcess. load
 * casts the key to Integer, so any other key type throws ClassCastException before a request is
 * made.
 */
package cn.talrolor.meiya.data.map;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.data.MeiyaCacheMap;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.user.p.UserProcess;

import java.lang.reflect.Type;

public class UserCacheMap extends MeiyaCacheMap<User> {
    UserProcess mUserProcess = new UserProcess();

    public UserCacheMap(Cache cache) {
        super("users", cache);
    }

    @Override
    protected void load(Object key, BaseProcess.ResponseCallBack<User> callBack) {
        mUserProcess.getUserDetail((Integer) key, true, false, callBack);
    }

    @Override
    public Type getModelType() {
        return User.class;
    }
}
