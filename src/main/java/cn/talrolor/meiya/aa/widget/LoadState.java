package cn.talrolor.meiya.aa.widget;

/**
 * State of a data load, from no connection through loading to failure, empty or success.
 */
public enum LoadState{
    /**
     * 未连接
     */
    UNCONNECT,
    /**
     * 加载中
     */
    LOADING,
    /**
     * 加载失败
     */
    LOAD_FAIL,
    /**
     * 没有数据
     */
    NODATA,
    /**
     * 加载数据成功
     */
    SUCCESS
}
