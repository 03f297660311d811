/*
 * Paged banner source for one placement: the placement number keys both the cache tag and the
 * request, and the app channel is read once at construction. Placement 1 waits for the stats task
 * before a continuation loads it; other placements call getBanners directly.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.AppChannelHolder;
import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Banner;

import java.lang.reflect.Type;

/**
 * Banner列表的数据来源
 */

public class BannerList extends MeiyaPageListWithApiService<Banner> {

    /**
     * Sent as the id argument of every direct banner request.
     */
    String myId = "0";
    /**
     *  banner所处位置
     */
    int mPlace;
    /**
     *  渠道号
     */
    String mChannel;

    public BannerList(Cache cache, int place) {
        super("banner_list_" + place, cache);
        this.mPlace = place;
        mChannel = AppChannelHolder.getInstance().getChannel();
    }

    @Override
    public void load(Integer offset, HttpListLoadListener<Banner> listener) {
        if (mPlace == 1) {
            StatsTracker.getInstance().getStatsTask().continueWith(new BannerLoadContinuation(this, listener));
        } else {
            // The page offset is not sent, so every page asks for the same banners.
            getApiService().getBanners(mPlace, mChannel, myId).enqueue(new ListLoadCallback<Banner>(listener));
        }
    }

    @Override
    public Type getModelType() {
        return Banner.class;
    }
}
