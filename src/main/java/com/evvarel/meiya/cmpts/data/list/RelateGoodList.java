/*
 * Loads goods related to one good of one user by offset, keyed per user and good so each pair
 * caches separately. load sends the current offset and both ids, and pairs the listener with a
 * RelateGoodOffsetCallback built on this list; createNextParam chooses the offset for the next
 * request.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;

import java.lang.reflect.Type;

/**
 * 相关商品列表
 */
public class RelateGoodList extends MeiyaOffsetListWithApiService<Good> {
    private int mUserId;
    private long mGoodId;
    //请求偏移
    long offsetLast = 0;

    public RelateGoodList(int userId, long id, Cache cache) {
        super("relate_good_list_" + userId + "_" + id, cache);
        mUserId = userId;
        mGoodId = id;
    }

    @Override
    public void load(Long param, HttpListLoadListener<Good> listener) {
        getApiService().getRelateGoods(param, mUserId, mGoodId)
                .enqueue(new OffsetListLoadCallback<>(listener, new RelateGoodOffsetCallback(this)));
    }

    @Override
    public Long createNextParam(Long param, HttpList<Long, Good> httpList) {
        return param == null ? 0 : offsetLast;
    }

    @Override
    public Type getModelType() {
        return Good.class;
    }

}
