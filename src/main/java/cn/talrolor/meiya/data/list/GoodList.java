/*
 * Pages Good items via GoodProcess.loadPage and is the base for the hot and newest lists, which
 * replace only load and reuse the shared mGoodProcess. It can also patch counters on an item
 * already in the list and persist the result.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.posts.p.GoodProcess;

import java.lang.reflect.Type;

public class GoodList extends MeiyaPageList<Good> {

    GoodProcess mGoodProcess = new GoodProcess();

    public GoodList(String key, Cache cache) {
        super(key, cache);
    }

    @Override
    public Type getModelType() {
        return Good.class;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Good> httpListLoadListener) {
        mGoodProcess.loadPage(page, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    /**
     * Copies the comment, view and like counts plus like_id onto the entry whose id matches
     * good.id, then saves the whole list; a null good, or an id not in the list, changes and saves
     * nothing.
     */
    public void updateWithCommentViewLikeCount(Good good) {
        if (good == null) {
            return;
        }
        Good cached = getByKey(good.id);
        if (cached != null) {
            cached.comment_count = good.comment_count;
            cached.view_count = good.view_count;
            cached.like_count = good.like_count;
            cached.like_id = good.like_id;
            saveToCache();
        }
    }
}
