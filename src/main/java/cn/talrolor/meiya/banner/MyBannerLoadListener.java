/*
 * Callback pair that reports a banner fetch as either the fetched list or the HTTP exception.
 */
package cn.talrolor.meiya.banner;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.common.m.Banner;

import java.util.List;

public interface MyBannerLoadListener {
    public void onBannerFetched(List<Banner> banners);
    public void onFetchBannerFailed(HttpException e);
}
