/*
 * Loads the paged list of features from the API. Every instance uses the same fixed key
 * "feature_list", so all of them read and write one cache entry.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Feature;

import java.lang.reflect.Type;

public class FeatureList extends MeiyaPageListWithApiService<Feature> {

    public FeatureList(Cache cache) {
        super("feature_list",cache);
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Feature> listener) {
        // Only the page number is sent. The raw ListLoadCallback passes the response on to the
        // listener.
        getApiService().getFeatures(param).enqueue(new ListLoadCallback(listener));
    }

    @Override
    public Type getModelType() {
        return Feature.class;
    }
}
