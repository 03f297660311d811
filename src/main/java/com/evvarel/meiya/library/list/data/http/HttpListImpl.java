/*
 * Keeps a paged list filled from a server through an HttpListLoader. Refresh and load-more share
 * one request path: the loader builds the next param from the last successful one (null for a
 * refresh) and loads it. On success the param is stored, the last-page flag is updated and the
 * list contents change. Each result goes to a Bolts Task and to the optional listener, and the
 * loading flag allows only one request at a time. A loader must be set before any request can run.
 */
package com.evvarel.meiya.library.list.data.http;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.evvarel.commons.logger.DefaultLogger;
import com.evvarel.commons.logger.Logger;
import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * http列表,支持分页
 */
public class HttpListImpl<Param, Model> extends DelegateArrayList<Model> implements HttpList<Param, Model> {
    Logger logger = new DefaultLogger("HttpListImpl");

    /**
     * http加载器
     */
    HttpListLoader<Param, Model> mHttpListLoader;
    HttpListLoadListener<Model> mHttpListLoadListener;

    /**
     * 是否是最后一页
     */
    boolean isLoadComplete = false;
    /**
     * Set true before the loader is called and false only after its callback has updated the list;
     * while it is true, new requests fail at once.
     */
    boolean isLoading;
    /**
     * Param of the newest successful page; load-more passes it to createNextParam to compute the
     * following page.
     */
    Param mLastSuccessParam;

    /**
     * Default checker built around this list; setLoadCompleteChecker can replace it but never with
     * null.
     */
    HttpList.LoadCompleteChecker<Model> mLoadCompleteChecker = new DefaultLoadCompleteChecker(this);

    public HttpListImpl(ArrayList<Model> modelList) {
        super(modelList);
    }

    public void setTag(String tag) {
        logger.setTag("HttpListImpl-" + tag);
    }

    public void setHttpListLoader(HttpListLoader<Param, Model> httpListLoader) {
        this.mHttpListLoader = httpListLoader;
    }

    /**
     * 设置新的加载监听器
     */
    @Deprecated
    public void setHttpListLoadListener(HttpListLoadListener<Model> httpListLoadListener) {
        this.mHttpListLoadListener = httpListLoadListener;
    }

    /**
     * 获取上一次加载成功的参数,通过参数可以确定下一次加载的参数是什么
     */
    public Param getLastSuccessParam() {
        return mLastSuccessParam;
    }

    /**
     * 设置上一次成功加载的参数
     */
    public void setLastSuccessParam(Param lastSuccessParam) {
        this.mLastSuccessParam = lastSuccessParam;
    }

    /**
     * 加载更多
     */
    @Override
    public Task<HttpListStatus> loadMoreFromServer() {
        logger.d("loadMoreFromServer: ");
        return executeHttpRequest(getLastSuccessParam());
    }

    @Override
    public Task<HttpListStatus> refreshFromServer() {
        logger.d("refreshFromServer: ");
        // Null makes executeHttpRequest treat the request as a refresh: createNextParam gets null
        // and a successful result replaces the list contents.
        return executeHttpRequest(null);
    }

    @Override
    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    @Override
    public boolean isLoadingFromServer() {
        return isLoading;
    }

    private Task<HttpListStatus> executeHttpRequest(final Param lastSuccessParam) {
        Task<HttpListStatus> ret;
        if (isLoading) {
            // A second request while one is in flight is rejected without calling the listener or
            // touching the list.
            return Task.forError(new HttpException(HttpException.CODE_HTTP_LIST_LOADING, "正在加载"));
        } else if (mHttpListLoader == null) {
            HttpException exception = new HttpException(HttpException.CODE_HTTP_LIST_LOADER_NOT_SET, "未设置加载器");
            // Unlike the busy case above, the listener is told about a missing loader.
            executeOnLoadFinishListener(exception, null);
            return Task.forError(exception);
        } else {
            final TaskCompletionSource<HttpListStatus> tcs = new TaskCompletionSource<>();
            setLoadingFromServer(true);

            // Example: after a refresh whose param was page 1, load-more passes page 1 here, and
            // the loader can return page 2.
            final Param param = mHttpListLoader.createNextParam(lastSuccessParam, this);
            logger.d("executeHttpRequest: " + param + ", " + lastSuccessParam);

            mHttpListLoader.load(param, new HttpListLoadListener<Model>() {
                @Override
                public void onLoadFinish(HttpException exception, List<Model> values) {
                    if (exception == null) {
                        setLastSuccessParam(param);
                        if (lastSuccessParam == null) {
                            isLoadComplete = false;
                        }
                        // The checker runs first and receives values even when they are null; a
                        // null or empty page also counts as the last one.
                        if (checkIsLoadComplete(values) || values == null || values.isEmpty()) {
                            logger.d("onLoadFinish: LoadComplete");
                            // The flag goes back to false only on a successful refresh.
                            isLoadComplete = true;
                        }
                        // A null last param means refresh: the old items go only once the new
                        // page has arrived, so a failed refresh keeps them.
                        if (lastSuccessParam == null) {
                            clear();
                        }
                        if (values != null) {
                            addAll(values);
                        }
                    }

                    // The task and the listener both see the list already updated, and the loading
                    // flag is cleared last. On failure the list, the stored param and the
                    // last-page flag stay as they were.
                    setupTaskResult(tcs, exception, values);
                    executeOnLoadFinishListener(exception, values);
                    setLoadingFromServer(false);
                }
            });
            ret = tcs.getTask();
        }

        return ret;
    }

    /**
     * 添加状态到tcs中
     */
    final void setupTaskResult(TaskCompletionSource<HttpListStatus> tcs, Exception e, List<Model> values) {
        if (e != null) {
            tcs.setError(e);
        } else {
            HttpListStatus status = new HttpListStatus();
            // The status copies the last-page flag as the callback left it, and count is the size
            // of this page alone, not of the whole list; a null page counts as 0.
            status.isLoadComplete = this.isLoadComplete;
            status.count = values == null ? 0 : values.size();
            tcs.setResult(status);
        }
    }

    /**
     * 判断是否是最后一页
     */
    protected boolean checkIsLoadComplete(List<Model> values) {
       return mLoadCompleteChecker.isLoadComplete(values);
    }

    /**
     * 执行加载回调方法
     */
    final void executeOnLoadFinishListener(HttpException exception, List<Model> values) {
        if (mHttpListLoadListener != null) {
            mHttpListLoadListener.onLoadFinish(exception, values);
        }
    }

    protected void setLoadingFromServer(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void setLoadCompleteChecker(HttpList.LoadCompleteChecker<Model> loadCompleteChecker) {
        if (loadCompleteChecker == null) {
            // Rejecting null keeps checkIsLoadComplete from calling through a missing checker.
            throw new IllegalStateException("Cant be null.");
        }
        mLoadCompleteChecker = loadCompleteChecker;
    }
}
