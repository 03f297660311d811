/*
 * Single-request banner source: the page number is ignored and getCustomBanners is called with no
 * arguments.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.CustomBanner;

import java.lang.reflect.Type;

/**
 * 自定义Banner列表, banner和精华tab的数据聚合使用
 */

public class CustomBannerList extends MeiyaPageListWithApiService<CustomBanner> {

    public CustomBannerList(Cache cache) {
        super("custom_banner_list", cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<CustomBanner> listener) {
        // Every page makes the same request, so paging adds nothing beyond the first load.
        getApiService().getCustomBanners().enqueue(new ListLoadCallback<CustomBanner>(listener));
    }

    @Override
    public Type getModelType() {
        return CustomBanner.class;
    }
}
