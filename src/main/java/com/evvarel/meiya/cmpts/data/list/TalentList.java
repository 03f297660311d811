/*
 * Loads talents page by page through the API service, using a caller-supplied cache key and a
 * cache expiry time set at construction.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Talent;

import java.lang.reflect.Type;

public class TalentList extends MeiyaPageListWithApiService<Talent> {

    public TalentList(String key, Cache cache) {
        super(key, cache);
        setCacheExpireTime(3600000L);//1h//一小时超时
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Talent> listener) {
        getApiService()
                .getTalents(param)
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return Talent.class;
    }
}
