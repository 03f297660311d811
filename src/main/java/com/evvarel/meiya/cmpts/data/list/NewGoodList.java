/*
 * Loads new goods by offset through GoodProcess. Each response's callback reports the offset where
 * its page ended, and the next request starts from there. The first request always starts at 0.
 * Like GoodList, it can copy fresh figures from another Good into the matching loaded entry and
 * save the list to cache.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.GoodProcess;

import java.lang.reflect.Type;

public class NewGoodList extends MeiyaOffsetListWithApiService<Good> {

    GoodProcess mGoodProcess;
    /**
     * Shared by createNextParam and the load callback. It starts at 0 and changes only when a
     * response reports its last offset.
     */
    long offsetLast = 0;

    public NewGoodList(String key,Cache cache) {
        super(key,cache);
        mGoodProcess = new GoodProcess();
    }


    @Override
    public Type getModelType() {
        return Good.class;
    }

    /**
     * The first request, where param is null, starts at offset 0. Every later request uses
     * offsetLast, the offset the last loaded page ended at.
     */
    @Override
    public Long createNextParam(Long param, HttpList<Long, Good> list) {
        if (param == null) {
            return 0L;
        } else {
            return offsetLast;
        }
    }

    @Override
    public void load(Long param, HttpListLoadListener<Good> listener) {
        // The param must not be null, because it is unboxed; createNextParam supplies 0 for the
        // first request. The provider lets the callback read offsetLast as a string and store the
        // new end offset.
        GoodProcess.loadNewGoods(param.longValue(),new OffsetListLoadCallback<Good>(listener, new OffsetListLoadCallback.OffsetParamProvider() {

            @Override
            public String findOffset() {
                return offsetLast+"";
            }

            @Override
            public void onLastOffset(long lastOffset) {
                // For example, if a page ends at offset 20, offsetLast becomes 20 and the
                // following request starts from 20.
                offsetLast = lastOffset;
            }
        }));
    }

    public void updateWithCommentViewLikeCount(Good good){
        if(good== null) {
            return;
        }
        // Works the same way as in GoodList: a null argument or an unknown id leaves the list and
        // cache unchanged.
        Good findGood =getByKey(good.id);
        if(findGood!=null){
            findGood.comment_count=good.comment_count;
            findGood.view_count = good.view_count;
            findGood.like_count = good.like_count;
            findGood.like_id = good.like_id;
            saveToCache();
        }
    }

}
