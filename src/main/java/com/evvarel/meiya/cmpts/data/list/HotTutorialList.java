/*
 * Loads hot tutorials for one category page by page, with one cache key per category. The
 * constructor fills the list from cache straight away, so stored items are present before the
 * first network load.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Tutorial;

import java.lang.reflect.Type;

public class HotTutorialList extends MeiyaPageListWithApiService<Tutorial> {

    public static final String HOT = "hot";
    private int mCategoryId;

    public HotTutorialList(int categoryId,Cache cache) {
        // For example, category 3 gives the key "hot_tutorial_list_3".
        super("hot_tutorial_list_"+categoryId,cache);
        mCategoryId = categoryId;
        // Runs after the superclass has received the key, so the cache read uses this category's
        // entry.
        refreshFromCache();
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Tutorial> listener) {
        getApiService().getHotTutorials(mCategoryId,param).enqueue(new ListLoadCallback<Tutorial>(listener));
    }

    @Override
    public Type getModelType() {
        return Tutorial.class;
    }
}
