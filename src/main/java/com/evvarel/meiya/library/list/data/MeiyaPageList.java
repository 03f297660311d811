/*
 * Page-numbered list that counts pages upward from a configurable first page, 1 by default.
 */
package com.evvarel.meiya.library.list.data;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;

import java.lang.reflect.Type;

/**
 * 支持以pageNo（Integer类型）为请求参数的分页请求。
 */
public abstract class MeiyaPageList<Model extends WithKey>
        extends MeiyaListImpl<Integer, Model> {
    private Integer mFirstPage = 1;

    public MeiyaPageList(String tag, Cache cache) {
        super(tag, cache);
    }

    /**
     * 设置首页页码
     */
    public void setFirstPage(Integer firstOffset) {
        // Used only when a request has no current page number.
        mFirstPage = firstOffset;
    }

    @Override
    public Integer createNextParam(Integer currentNextParam, HttpList<Integer, Model> list) {
        // The list argument is ignored. Example with the default: null gives 1, then 1 gives 2 and
        // 2 gives 3.
        return currentNextParam == null ? mFirstPage : currentNextParam + 1;
    }

    @Override
    public abstract void load(final Integer offset,
                              final HttpListLoadListener<Model> listener);

    @Override
    public abstract Type getModelType();
}
