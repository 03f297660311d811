/*
 * Loads hot topics page by page and sends an isHot value with each request. Every instance uses
 * the key "hot_topic_list" whatever its isHot value, so lists built with different values use the
 * same key.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.HotTopic;

import java.lang.reflect.Type;

public class HotTopicList extends MeiyaPageListWithApiService<HotTopic> {

    private int mIsHot;

    public HotTopicList(int isHot,Cache cache) {
        super("hot_topic_list",cache);
        mIsHot = isHot;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<HotTopic> listener) {
        // The page goes first, then the isHot value from the constructor.
        getApiService().getHotTopics(param,mIsHot).enqueue(new ListLoadCallback<HotTopic>(listener));
    }

    @Override
    public Type getModelType() {
        return HotTopic.class;
    }
}
