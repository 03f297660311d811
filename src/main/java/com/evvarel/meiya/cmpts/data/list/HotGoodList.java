/*
 * A GoodList that fetches hot goods instead. The cache key handling, model type and figure update
 * all come from GoodList.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.callback.PagedListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.GoodProcess;

public class HotGoodList extends GoodList {

    public HotGoodList(String key,Cache cache) {
        super(key,cache);
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Good> listener) {
        // Passes the boxed page straight to GoodProcess.loadHotGoods with a paged callback.
        GoodProcess.loadHotGoods(param,new PagedListLoadCallback<Good>(listener));
    }
}
