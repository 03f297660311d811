/*
 * Loads the tutorials of one category page by page, keyed per category, and fills itself from
 * cache when constructed.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Tutorial;

import java.lang.reflect.Type;

/**
 * 教程列表
 */
public class TutorialList extends MeiyaPageListWithApiService<Tutorial> {
    private int mCategoryId;

    public TutorialList(int categoryId, Cache cache) {
        super("tutorial_list_" + categoryId, cache);
        mCategoryId = categoryId;
        // Called last in the constructor, after mCategoryId is assigned, so the list starts from
        // its cached content for this category's key.
        refreshFromCache();
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Tutorial> listener) {
        getApiService().getTutorials(mCategoryId, param)
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return Tutorial.class;
    }

}
