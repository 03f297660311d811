/*
 * Loads goods page by page through GoodProcess instead of the API service. Callers can also copy
 * fresh comment, view and like figures from another Good into the matching loaded entry, which is
 * then saved. Subclasses replace only the loader.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.PagedListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.GoodProcess;

import java.lang.reflect.Type;

public class GoodList extends MeiyaPageListWithApiService<Good> {

    /**
     * Created in the constructor. load calls a static GoodProcess method, not this instance.
     */
    GoodProcess mGoodProcess;

    public GoodList(String key,Cache cache) {
        super(key,cache);
        mGoodProcess = new GoodProcess();
    }

    @Override
    public Type getModelType() {
        return Good.class;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Good> listener) {
        // The page must not be null, because it is unboxed with intValue. PagedListLoadCallback
        // wraps the listener.
        GoodProcess.loadGoods(param.intValue(),new PagedListLoadCallback<Good>(listener));
    }

    public void updateWithCommentViewLikeCount(Good good){
        if(good== null) {
            return;
        }
        // Finds the loaded Good with the same id. If there is none, nothing changes and the cache
        // is not written.
        Good findGood =getByKey(good.id);
        if(findGood!=null){
            findGood.comment_count=good.comment_count;
            findGood.view_count = good.view_count;
            findGood.like_count = good.like_count;
            findGood.like_id = good.like_id;
            // Saves the updated figures so they are kept when the list is next read from cache.
            saveToCache();
        }
    }
}
