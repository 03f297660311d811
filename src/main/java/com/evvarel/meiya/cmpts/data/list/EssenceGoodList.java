/*
 * Offset-paged list of essence goods. load sends the offset to getEssencesGoods and gives the
 * callback both the listener and an OffsetLastUpdater bound to this list. createNextParam answers
 * with offsetLast instead of working anything out from the offset or the list.
 * updateWithCommentViewLikeCount copies fresh counters onto matching cached goods.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;

import java.lang.reflect.Type;

/**
 * 精华tab的数据列表
 */

public class EssenceGoodList  extends MeiyaOffsetListWithApiService<Good> {

    /**
     * Starts at 0 and is what createNextParam returns for every non-null offset.
     */
    long offsetLast = 0;

    public EssenceGoodList(String listFID, Cache cache) {
        super(listFID, cache);
    }

    @Override
    public Type getModelType() {
        return Good.class;
    }

    @Override
    public void load(Long offset, final HttpListLoadListener<Good> listener) {

        // Reaches RestClient directly; getApiService from the base class reads the same singleton.
        RestClient.getInstance().getApiService().getEssencesGoods(offset).enqueue(new OffsetListLoadCallback<Good>(listener, new OffsetLastUpdater(this)));
    }

    @Override
    public Long createNextParam(Long offset, HttpList<Long, Good> list) {
        // A null offset yields 0; any other yields offsetLast, whatever the list holds.
        return offset == null ? 0 : offsetLast;
    }

    /**
     *  同步评论数、浏览数、点赞数并保存到缓存
     *
     * @param good
     */
    public void updateWithCommentViewLikeCount(Good good) {
        // Null input leaves the list and the cache untouched.
        if (good == null) return;
        for (int i = 0; i < size(); i++) {
            // Every item with the same id is updated, not just the first.
            if (get(i).id == good.id()  ) {
                Good temp = get(i);
                if (temp != null) {
                    temp.comment_count = good.comment_count;
                    temp.view_count = good.view_count;
                    temp.like_count = good.like_count;
                    temp.like_id = good.like_id;
                    // Saved once per matching item, so with no match nothing is saved.
                    saveToCache();
                }
            }
        }
    }
}
