/*
 * Offset-paged list whose next request parameter comes from the key of the last loaded model. A
 * request with no current parameter, or a null or empty list, starts from the configurable first
 * offset, 0 by default.
 */
package com.evvarel.meiya.library.list.data;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

import java.lang.reflect.Type;

/**
 * 支持以offset（Long类型）为请求参数的分页请求。
 */
public abstract class MeiyaOffsetList<Model extends WithKey>
        extends MeiyaListImpl<Long, Model> {
    private Long mFirstOffset = 0L;

    public MeiyaOffsetList(String tag, Cache cache) {
        super(tag, cache);
    }

    /**
     * 设置首页Offset
     */
    public void setFirstOffset(Long firstOffset) {
        mFirstOffset = firstOffset;
    }

    @Override
    public Long createNextParam(Long currentNextParam, HttpList<Long, Model> list) {
        if (currentNextParam == null) {
            return mFirstOffset;
        } else if (list == null || list.size() <= 0) {
            return mFirstOffset;
        }
        // Example: a last model with Integer key 40 gives 40L, and a Long key 75L gives 75L. Any
        // other key type throws ClassCastException.
        Model lastModel = list.get(list.size() - 1);
        Object key = lastModel.getKey();
        if (key == null) {
            // A null key yields 0 even when a different first offset was set.
            return new Long(0);
        } else if (key instanceof Integer) {
            return new Long((Integer) key);
        }
        return (Long) key;
    }

    @Override
    public abstract void load(final Long offset,
                              final HttpListLoadListener<Model> listener);

    @Override
    public abstract Type getModelType();
}
