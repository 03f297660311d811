/*
 * Builds the next page parameter from the previous one, then loads that page and reports the
 * result to a listener.
 */
package cn.talrolor.meiya.data.http;

public interface HttpListLoader<P, M> {
    /**
     * 获取下一页参数
     */
    P createNextParam(P lastParam, HttpList<P, M> list);

    /**
     * 加载数据
     */
    void load(P nextParmas, HttpListLoadListener<M> listener);
}
