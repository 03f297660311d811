/*
 * Contract for a keyed list that fills from a local cache and pages from a server, returning a
 * Bolts task for each load. It also exposes checks on cache age, load completion and whether a
 * refresh or next page may start.
 */
package com.evvarel.meiya.library.list.data;

import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import java.util.List;

public interface MeiyaList<Model extends WithKey> extends List<Model> {

    boolean isCacheExpire();

    boolean isEverLoaded();

    /**
     * 此接口已经弃用，请使用{@link #canRefreshingFromServer()}或{@link #canLoadingMoreFromServer()}
     *
     * @deprecated
     */
    @Deprecated
    public bolts.Task<HttpListStatus> checkCacheStatus();

    boolean canCheckCacheStatus();

    boolean isLoadComplete();

    public bolts.Task<Void> getRefreshingFromCacheTask();

    public bolts.Task<Void> refreshFromCache();

    public bolts.Task<HttpListStatus> refreshFromServer();

    public bolts.Task<HttpListStatus> loadMoreFromServer();

    boolean canRefreshingFromServer();

    boolean canLoadingMoreFromServer();
}
