package com.evvarel.meiya.library.list.data.http;

/**
 * The list stays loading, rejecting further requests, until load calls the listener.
 */
public interface HttpListLoader<P,T> {
    /**
     * 创建下一个参数
     * @param lastSuccessParam 上一次请求成功的参数,第一次为null
     * @param httpList http列表
     * @return 下一个参数
     */
    P createNextParam(P lastSuccessParam,HttpList<P,T> httpList);

    /**
     * 从网络加载数据
     */
    void load(P param, HttpListLoadListener<T> httpListLoadListener);
}
