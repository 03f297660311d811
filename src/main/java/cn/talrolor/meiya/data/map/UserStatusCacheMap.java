/*
 * Cache map named "user_status" that loads UserStatus records by key through UserProcess. It wraps
 * the caller's callback so each response is tagged with the requested key before it is passed on.
 */
package cn.talrolor.meiya.data.map;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegate;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.data.MeiyaCacheMap;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.user.p.UserProcess;

import java.lang.reflect.Type;

public class UserStatusCacheMap extends MeiyaCacheMap<UserStatus> {
    UserProcess mUserProcess = new UserProcess();

    public UserStatusCacheMap(Cache cache) {
        super("user_status", cache);
    }

    @Override
    protected void load(final Object key, final BaseProcess.ResponseCallBack<UserStatus> callBack) {
        // The key is turned into a String, so an Integer 42 and the String "42" request the same
        // status.
        mUserProcess.getUserStatus(key.toString(), new ResponseCallbackDelegate<UserStatus>(callBack) {
            @Override
            public void onResponse(HttpResponse<UserStatus> httpResponse) {
                // The key is stamped into the result before delegating, so the value handed on
                // always carries the id it was requested under.
                httpResponse.data.userId = key.toString();
                super.onResponse(httpResponse);
            }
        });
    }

    @Override
    public Type getModelType() {
        return UserStatus.class;
    }
}
