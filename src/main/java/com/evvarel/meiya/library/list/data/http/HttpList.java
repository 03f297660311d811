/*
 * Defines a List that fills itself from a server page by page: refreshFromServer reloads the first
 * page and loadMoreFromServer fetches the next one, both reporting through a Bolts Task, while a
 * pluggable checker decides when the last page has arrived.
 */
package com.evvarel.meiya.library.list.data.http;

import bolts.Task;

import java.util.List;

/**
 * http列表接口
 */
public interface HttpList<Param, Model> extends List<Model> {
    /**
     * 设置列表读取成功是否获得所有元素的方法
     */
    void setLoadCompleteChecker(LoadCompleteChecker<Model> loadCompleteChecker);

    /**
     * 是否是最后一页
     */
    boolean isLoadComplete();

    /**
     * 当前是否正在从服务器加载数据
     */
    boolean isLoadingFromServer();

    /**
     * 从网络读取更多,即加载下一页<br>
     * 结果回调参数{@link HttpListStatus}
     */
    Task<HttpListStatus> loadMoreFromServer();

    /**
     * 刷新第一页的内容
     */
    Task<HttpListStatus> refreshFromServer();

    interface LoadCompleteChecker<T> {
        boolean isLoadComplete(List<T> list);
    }
}
