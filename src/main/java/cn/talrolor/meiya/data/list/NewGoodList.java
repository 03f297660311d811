/*
 * A GoodList whose pages come from GoodProcess.loadLatestPage; the counter update and cache
 * handling are inherited unchanged.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;

public class NewGoodList extends GoodList {
    public NewGoodList(String key, Cache cache) {
        super(key, cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Good> httpListLoadListener) {
        // Uses the mGoodProcess created by GoodList rather than a new one.
        mGoodProcess.loadLatestPage(page, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }
}
