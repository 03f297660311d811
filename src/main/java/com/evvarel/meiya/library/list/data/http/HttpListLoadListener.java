package com.evvarel.meiya.library.list.data.http;

import com.evvarel.meiya.library.list.base.HttpException;

import java.util.List;

/**
 * On failure e is set. On success e is null and values may be null or empty.
 */
public interface HttpListLoadListener<T> {
    /**
     *
     * @param e 失败返回的异常
     * @param values 成功返回的数据集合
     */
    void onLoadFinish(HttpException e,List<T> values);
}
