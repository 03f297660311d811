/*
 * Loads a topic's goods by offset, keyed by topic id, parent id and essence value so each
 * combination caches separately. load sends the offset and these three values to getTopicsable,
 * and pairs the listener with a TopicableOffsetCallback built on this list; createNextParam
 * chooses the offset.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.OffsetListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;

import java.lang.reflect.Type;

/**
 * 话题下的商品列表(按偏移加载)
 */
public class TopicableList extends MeiyaOffsetListWithApiService<Good> {
    //参数
    private long mTopicId;

    //请求偏移
    long offsetLast = 0;

    //直接交给服务器的参数
    private int mEssence;
    private String mParentId;

    public TopicableList(Cache cache, long id, int essence, String parentId) {
        super("topicable_list_" + id + "_" + parentId + "_" + essence, cache);
        mTopicId = id;
        mEssence = essence;
        mParentId = parentId;
    }

    @Override
    public void load(Long param, HttpListLoadListener<Good> listener) {
        getApiService()
                .getTopicsable(mTopicId, mParentId, param, mEssence)
                .enqueue(new OffsetListLoadCallback<>(listener, new TopicableOffsetCallback(this)));
    }

    @Override
    public Long createNextParam(Long param, HttpList<Long, Good> httpList) {
        return param == null ? 0 : offsetLast;
    }


    @Override
    public Type getModelType() {
        return Good.class;
    }
}
