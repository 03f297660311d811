/*
 * Wraps a callback so a model answered by the server is put into the cache map before the wrapped
 * callback is told. A null response or null data skips the map but is still passed on. Errors go
 * straight to the wrapped callback; with no wrapped callback the answer ends here.
 */
package com.evvarel.meiya.library.list.data;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.library.list.base.WithKey;

/**
 * Stores a model loaded from the server in the cache map, then passes the answer on.
 */
class ServerLoadCallback<Model extends WithKey> implements ResponseCallBack<Model> {
    private final MeiyaCacheMap<Model> map;
    private final ResponseCallBack<Model> callBack;

    ServerLoadCallback(MeiyaCacheMap<Model> map, ResponseCallBack<Model> callBack) {
        this.map = map;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(HttpResponse<Model> response) {
        if (response != null && response.data != null) {
            map.update(response.data);
        }
        // Runs after map.update has returned, so the wrapped callback is called only once the map
        // has been given the model.
        if (callBack != null) {
            callBack.onSuccess(response);
        }
    }

    @Override
    public void onException(HttpException e) {
        if (callBack != null) {
            callBack.onException(e);
        }
    }
}
