/*
 * A list filled page by page from a server through a pluggable HttpListLoader. refreshFromServer
 * passes a null parameter, so a successful result replaces the contents. loadMoreFromServer passes
 * the last successful parameter, so its results are appended. The loader builds the next page
 * parameter from that one and the list, then reports back through a listener; the outcome
 * completes a bolts Task and is also passed to the optional HttpListLoadListener. Only one request
 * runs at a time, and the list is marked complete once a page comes back empty.
 */
package cn.talrolor.meiya.data.http;

import bolts.Task;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.data.base.DelegateArrayList;

import com.evvarel.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HttpListImpl<P, M> extends DelegateArrayList<M> implements HttpList<P, M> {
    public static final Logger logger = APP.loggerFactory.getLogger("HttpListImpl");
    HttpListLoader<P, M> mHttpListLoader;
    /**
     * Becomes true after a successful page that is null or empty, as decided by
     * checkIsLoadComplete.
     */
    boolean isLoadComplete = false;
    HttpListLoadListener<M> mHttpListLoadListener;
    boolean isLoading;

    public HttpListImpl(ArrayList<M> delegate) {
        super(delegate);
    }

    public void setHttpListLoader(HttpListLoader<P, M> httpListLoader) {
        this.mHttpListLoader = httpListLoader;
    }

    public void setHttpListLoadListener(HttpListLoadListener<M> httpListLoadListener) {
        this.mHttpListLoadListener = httpListLoadListener;
    }

    /**
     * Parameter of the last page that loaded successfully, the base from which the loader builds
     * the next one.
     */
    P mLastSuccessParam;

    public P getLastSuccessParam() {
        return mLastSuccessParam;
    }

    public void setLastSuccessParam(P lastSuccessParam) {
        this.mLastSuccessParam = lastSuccessParam;
    }

    public Task<HttpResult> loadMoreFromServer() {
        logger.debug("loadMoreFromServer: ");
        return executeHttpRequest(this.getLastSuccessParam());
    }

    public Task<HttpResult> refreshFromServer() {
        logger.debug("refreshFromServer: ");
        return executeHttpRequest(null);
    }

    public boolean isLoadComplete() {
        return isLoadComplete;
    }

    public boolean isLoadingFromServer() {
        return isLoading;
    }


    private Task<HttpResult> executeHttpRequest(final P param) {
        // A second request while one is running fails at once and, unlike the missing-loader case,
        // does not call the listener.
        if (this.isLoading) {
            return Task.forError(new HttpIsLoadingException());
        }
        if (this.mHttpListLoader == null) {
            HttpLoaderIsNotSetException loaderIsNotSetException = new HttpLoaderIsNotSetException();
            executeOnLoadFinishListener(loaderIsNotSetException, null);
            return Task.forError(loaderIsNotSetException);
        }
        final Task<HttpResult>.TaskCompletionSource tcs = Task.create();
        // Marked as loading before createNextParam and load, so any request started during those
        // calls is rejected.
        this.setLoadingFromServer(true);
        final P nextParam = this.mHttpListLoader.createNextParam(param, this);
        logger.debug("executeHttpRequest: " + nextParam);
        this.mHttpListLoader.load(nextParam, new HttpListLoadListener<M>() {
            @Override
            public void onLoadFinish(Exception error, List<M> result) {
                try {
                    // On error the contents, the last parameter and the complete flag stay as they
                    // were; the finally block still clears the loading flag, fails the task and
                    // calls the listener.
                    if (error != null) {
                        logger.errorWithThrowable("onLoadFinish: ", error);
                        return;
                    }

                    // The list is cleared only after a successful refresh, so a failed refresh
                    // keeps the old items.
                    if (param == null)
                        HttpListImpl.this.clear();
                    HttpListImpl.this.setLastSuccessParam(nextParam);
                    HttpListImpl.this.isLoadComplete = HttpListImpl.this.checkIsLoadComplete(result);
                    HttpListImpl.this.addAll(result);
                } finally {
                    // The loading flag is cleared before the task and the listener are told, so
                    // either of them may start the next request.
                    HttpListImpl.this.setLoadingFromServer(false);
                    HttpListImpl.this.setupTaskResult(tcs, error, result);
                    HttpListImpl.this.executeOnLoadFinishListener(error, result);
                }
            }
        });
        return tcs.getTask();
    }

    private void setupTaskResult(Task<HttpResult>.TaskCompletionSource tcs, Exception error, List<M> result) {
        if (error != null) {
            tcs.setError(error);
            return;
        }

        HttpResult httpResult = new HttpResult();
        httpResult.loadComplete = isLoadComplete;
        httpResult.count = result == null ? 0 : result.size();
        tcs.setResult(httpResult);
    }

    protected boolean checkIsLoadComplete(List<M> result) {
        return result == null || result.isEmpty();
    }

    private void executeOnLoadFinishListener(Exception error, List<M> result) {
        if (this.mHttpListLoadListener != null) {
            this.mHttpListLoadListener.onLoadFinish(error, result);
        }
    }

    protected void setLoadingFromServer(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
