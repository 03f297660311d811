/*
 * Paged custom-topic list for one type, cached under a tag ending in that type so each type keeps
 * separate data.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.CustomTopic;

import java.lang.reflect.Type;

/**
 * 自定义Topic 列表
 */

public class CustomTopicList extends MeiyaPageListWithApiService<CustomTopic> {

    private int mType;
    // 取自定义Topic时是否需要返回带封面的精选
    int mWithCoverGood = 1;
    /**
     * Sent unchanged with every page, next to mWithCoverGood.
     */
    int mWithEssenceGoods = 4;

    public CustomTopicList(int type, Cache cache) {
        super("custom_topic_list_" + type, cache);
        mType = type;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<CustomTopic> listener) {
        // Arguments go in the order type, page, cover flag, essence-goods value.
        getApiService().getCustomTopics(mType,page,mWithCoverGood,mWithEssenceGoods).enqueue(new ListLoadCallback<CustomTopic>(listener));
    }

    @Override
    public Type getModelType() {
        return CustomTopic.class;
    }
}
