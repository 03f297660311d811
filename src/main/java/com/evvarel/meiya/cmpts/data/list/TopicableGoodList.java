/*
 * Loads goods under a topic page by page and sends two extra values to the server: mPageAll and
 * the refresh counter mUpTimes. isCacheExpire always reports expiry and resets the counter.
 * createNextParam resets mPageAll on each first-page request and increments mUpTimes on refreshes
 * that were not preceded by an expiry check. load sends these values with the topic and parent ids
 * to getEssenceTopic, and the response is handled by a TopicableGoodLoadCallback that receives
 * this list.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpList;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Good;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 话题下的商品列表
 */
public class TopicableGoodList extends MeiyaPageListWithApiService<Good> {
    private long mTopicId;
    private String mParentId;
    int mPageAll = 1;//默认第一页

    /**
     * Set by isCacheExpire so that the next first-page request skips one increment of mUpTimes.
     */
    boolean cacheExpire;

    //直接发送给服务器的参数
    private int mUpTimes = 0; //刷新的次数

    public TopicableGoodList(long id, String commentPid, Cache cache) {
        super("topicable_good_list_" + id + "_" + commentPid, cache);
        mTopicId = id;
        mParentId = commentPid;
        mUpTimes = 0;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Good> listener) {
        getApiService()
                .getEssenceTopic(mTopicId, mParentId, page, mPageAll, mUpTimes)
                .enqueue(new TopicableGoodLoadCallback(this,
                        listener));
    }

    @Override
    public boolean isCacheExpire() {
        // Flags the following first-page request and restarts the refresh counter at 0.
        cacheExpire = true;
        mUpTimes = 0;
        return true;//存在缓存时，仍然从服务器重头获取一次
    }

    @Override
    public Integer createNextParam(Integer param, HttpList<Integer, Good> httpList) {
        // Trace: isCacheExpire sets mUpTimes to 0; the next null param clears the flag and leaves
        // it at 0; the next refresh makes it 1, and the one after that 2.
        if (param == null) {
            mPageAll = 1;//每次刷新,强制重新获取
            if (cacheExpire) {
                cacheExpire = false;
            } else {
                //每次刷新,更新次数递增
                mUpTimes++;
            }
        }
        return super.createNextParam(param, httpList);
    }

    @Override
    public Type getModelType() {
        return Good.class;
    }

    /**
     * 分页元数据
     */
    public class TopicableGoodListMetaData implements Serializable {
        public int current_page;
        public int current_page_all;
        public int is_skip;
    }

}
