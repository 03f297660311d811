/*
 * Two banner-load outcomes: a fetched list, or an HTTP failure.
 */
package com.evvarel.meiya.ui.banner;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.model.Banner;

import java.util.List;

public interface MyBannerLoadListener {
    void onBannerFetched(List<Banner> dataList);

    void onFetchBannerFailed(HttpException e);
}
