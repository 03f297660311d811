/*
 * Banner fragment bound to DataManager's banner list for its place. initData, run from
 * onCreateView, fetches that list, waits on its cache-refresh task, installs the click listener
 * and a UI observer, and renders at once if the list was ever loaded; refreshBanners asks the
 * server again. Results arrive in onBannerFetched, which refreshes the pager, forwards to an
 * optional MyBannerLoadListener and reports banner titles to GrowingIO. setup puts the fragment
 * into a container and links it to a header view that the show and hide methods toggle.
 */
package com.evvarel.meiya.ui.banner;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.growingio.android.sdk.collection.GrowingIO;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.BannerList;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.model.Banner;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

public class MyBannerFragment extends BannerFragment implements MyBannerLoadListener {
    private static final String TAG = "MyBannerFragment";
    PageApi mPageApi;
    BannerList mBanners;
    MyBannerLoadListener mMyBannerLoadListener;

    public static MyBannerFragment newInstance(int place, int bannerHeight) {
        MyBannerFragment fragment = new MyBannerFragment();
        // The place has to be set before the view is created, because initData looks up the list
        // by mPlace.
        fragment.setPlace(place);
        fragment.setBannerHeight(bannerHeight);
        return fragment;
    }

    @Override
    public void setCurrentClass() {

    }

    @Override
    protected void initData() {
        super.initData();

        mBanners = DataManager.getInstance().getBannerList(mPlace);

        waitForRefreshingFromCacheTask();
        mPageApi = new PageApi(getActivity());
        setOnBannerClickListener(new BannerItemClickListener(this));
        addUiObserver(mBanners, new BannerListObserver(this));
        if (mBanners.isEverLoaded()) {
            onBannerFetched(mBanners);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void waitForRefreshingFromCacheTask() {
        // The continuation runs on the UI thread, where pager updates are allowed.
        mBanners.getRefreshingFromCacheTask().continueWith(new CacheRefreshCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    public void refreshBanners() {
        // Needs initData to have run first; before that mBanners is null.
        mBanners.refreshFromServer().continueWith(new ServerRefreshCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    public void setPlace(int place) {
        mPlace = place;
    }

    @Override
    public void onBannerFetched(List<Banner> banners) {
        // A null list is ignored, including the listener and tracking calls.
        if (banners != null) {
            refresh(banners);
            if (this.mMyBannerLoadListener != null) {
                this.mMyBannerLoadListener.onBannerFetched(banners);
            }

            setupGrowingIOCollectBannerData();
        }
    }

    private void setupGrowingIOCollectBannerData() {
        GrowingIOTracker.getInstance().init();
        if (vpContent != null && mBanners != null) {
            List<String> items = new ArrayList<>();
            for (int i = 0; i < mBanners.size(); i++) {
                // Titles follow the order of mBanners, the same list the pager was filled from.
                items.add(mBanners.get(i).title);
            }
            Logger2.debug(TAG, "GrowingIO - test :trackBanner");
            GrowingIO.getInstance().trackBanner(vpContent, items);
        }
    }

    @Override
    public void onFetchBannerFailed(HttpException e) {
        if (this.mMyBannerLoadListener != null) {
            this.mMyBannerLoadListener.onFetchBannerFailed(e);
        }
    }

    public void setMyBannerLoadListener(MyBannerLoadListener myBannerLoadListener) {
        this.mMyBannerLoadListener = myBannerLoadListener;
    }

    void showBannerHeader() {
        if (vBannerHeader != null) {
            ScreenUtils.showView(vBannerHeader);
            // invalidate plus requestLayout make the visibility change redraw the header and
            // measure the surrounding layout again.
            vBannerHeader.invalidate();
            vBannerHeader.requestLayout();
        }

    }

    void hideBannerHeader() {
        if (vBannerHeader != null) {
            ScreenUtils.hideView(vBannerHeader);
            vBannerHeader.invalidate();
            vBannerHeader.requestLayout();
        }
    }

    View vBannerHeader;

    public void setup(FragmentManager supportFragmentManager, int containerId, View vBannerHeader) {
        // commitAllowingStateLoss permits the commit after the activity saved its state, and
        // addToBackStack lets Back pop the fragment again.
        supportFragmentManager.beginTransaction().replace(containerId, this).addToBackStack(null).commitAllowingStateLoss();
        this.vBannerHeader = vBannerHeader;
        // Replaces any listener set earlier; only one is held.
        setMyBannerLoadListener(new HeaderBannerLoadListener(this));
    }
}
