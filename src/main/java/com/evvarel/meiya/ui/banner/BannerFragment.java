/*
 * Hosts the banner ViewPager with a circular adapter, indicator dots and an automatic page loop.
 * refresh is the entry point for data: it cancels the pending loop step, creates, rebinds or
 * updates the adapter, decides whether looping is allowed, redraws the dots and posts the next
 * step on mHandler after DELAY_MILLIS. mPlace 1 switches on home-only behaviour: the home adapter,
 * slide tracking, indicator visibility and setAutoSlide. onDestroy stops the loop and clears the
 * handler.
 */
package com.evvarel.meiya.ui.banner;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.model.Banner;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.view.IndicatorDot;
import com.tobishiba.circularviewpager.library.CircularViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends BaseFragment {

    private Handler mHandler = new Handler();
    private boolean isEnablePageLoop = true;
    boolean isContinueAutoLoop = true;
    boolean isAutoLoop = true;

    /**
     * 1代表首页
     */
    public int mPlace = 1;
    protected ViewPager vpContent;
    public static final String BUNDLE_IMG_LIST = "bundle_image_list";
    public static final long DELAY_MILLIS = 3 * 1000;
    private IndicatorDot mIndicatorDot;
    public static final String TAG = "BannerFragment";
    /**
     * view pager 最多缓存的页数
     */
    public final static int OFF_SCREEN_PAGE_LIMIT = 5;
    boolean isBannerVisiable = true;

    public void setBannerVisiable(boolean bannerVisiable) {
        isBannerVisiable = bannerVisiable;
    }

    /**
     * Only the banners' image URLs go into the arguments; the pager itself is filled later through
     * refresh.
     */
    public static BannerFragment newInstance(List<Banner> banners) {
        ArrayList<String> stringArrayList = toBannerImages(banners);
        return newInstance(stringArrayList);
    }

    /**
     * Keeps list order and adds null URLs as they are; a null list throws NullPointerException.
     */
    static ArrayList<String> toBannerImages(List<Banner> banners) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (Banner banner : banners) {
            stringArrayList.add(banner.imageUrl);
        }
        return stringArrayList;
    }

    public static BannerFragment newInstance(ArrayList<String> bannerImageList) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_IMG_LIST, bannerImageList);
        return newInstance(bundle);
    }

    public static BannerFragment newInstance(Bundle bundle) {
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        initView(view);
        // initData runs after initView, so a subclass that calls refresh from it already has
        // vpContent and the indicator.
        initData();
        return view;
    }

    private boolean isFistTimeSetData = true;

    public void refresh(List<Banner> dataList) {

        synchronized (this) {
            // Drops the loop step already posted, so a refresh does not queue a second step on top
            // of an earlier one.
            mHandler.removeCallbacks(mLoopRunnable);
            // The adapter is built from the first non-empty list, and again for a recreated view
            // pager. An empty first list falls into the next branch and returns without setting the
            // flag, so a later non-empty list can still create it.
            if (isFistTimeSetData && !dataList.isEmpty() && mCircularViewPagerAdapter == null) {
                setViewPagerData(dataList);
                isFistTimeSetData = false;
            } else if (mCircularViewPagerAdapter == null || getActivity() == null || getActivity().isFinishing()) {
                return;
            } else if (vpContent.getAdapter() != mCircularViewPagerAdapter) {
                setViewPagerData(dataList);
            } else {
                // Same pager and adapter: only the items are replaced.
                mCircularViewPagerAdapter.refresh(dataList);
            }
            // Looping needs at least two banners: sizes 0 and 1 disable it, 2 or more enable it.
            isEnablePageLoop = !(dataList.isEmpty() || dataList.size() <= 1);
            this.setupPoints();
            this.postNextLoop();
        }
    }

    CircularViewPagerAdapter mCircularViewPagerAdapter;

    private void setViewPagerData(List<Banner> dataList) {
        // Place 1 uses the home adapter, which may pick a second image for each banner.
        if (mPlace == 1) {
            mCircularViewPagerAdapter = new HomeBannerCircularViewPagerAdapter(getChildFragmentManager(), dataList, mBannerHeight);
        } else {
            mCircularViewPagerAdapter = new CircularViewPagerAdapter(getChildFragmentManager(), dataList, mBannerHeight);
        }
        mCircularViewPagerAdapter.setOnBannerClickListener(new BannerPageClickListener(this));
        vpContent.setAdapter(mCircularViewPagerAdapter);
        mCircularViewPagerAdapter.finishUpdate(vpContent);

        CircularViewPagerHandler circularViewPagerHandler = new CircularViewPagerHandler(vpContent);
        // interchanging on page change listener with the handler. Handler listener will propagate it for you.
        circularViewPagerHandler.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPoint(position);
                // Slide statistics are counted only for the home banner and only while automatic
                // sliding is off.
                if (!isAutoLoop && mPlace == 1) {
                    StatsTracker.getInstance().trackBannerSlide();
                }
            }
        });

        vpContent.addOnPageChangeListener(circularViewPagerHandler);
    }

    int mBannerHeight = -1;

    public void setBannerHeight(int bannerHeight) {
        mBannerHeight = bannerHeight;
    }

    public void initView(View view) {
        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        mIndicatorDot = (IndicatorDot) view.findViewById(R.id.indicatordot);
        vpContent.setOnTouchListener(new BannerTouchListener(this));
    }

    long mLastTouchTime;

    void setSelectedPoint(int positionWithoutTempUselessPage) {
        mIndicatorDot.setCurrentItem(positionWithoutTempUselessPage);
    }

    /**
     * 设置点
     */
    private void setupPoints() {
        // Without an adapter or real banners the dots are left as they were.
        if (mCircularViewPagerAdapter == null || mCircularViewPagerAdapter.isEmpty()) {
            return;
        }

        // A single banner shows no dots.
        if (mCircularViewPagerAdapter.getCountWithoutFakePages() == 1) {
            mIndicatorDot.clearDot();
        } else {
            mIndicatorDot.setIndicatorNum(mCircularViewPagerAdapter.getCountWithoutFakePages());
            int currentItem = vpContent.getCurrentItem();
            // 当前在第0项时将其设置为第一项
            if (0 == currentItem) {
                // Page 0 is the leading fake page, so the pager moves to page 1, the first real
                // banner, without animation.
                vpContent.setCurrentItem(1, false);
            }
            // 因为添加了两个view，临时变量
            int positionWithoutTempUselessPage = currentItem > 0 ? currentItem - 1 : currentItem;
            this.setSelectedPoint(positionWithoutTempUselessPage);
            boolean isgv = ConfigManager.getInstance().isIndicatorVisible();
            updateIndicatorShow(isgv);
        }
    }

    protected void initData() {

    }

    final void postNextLoop() {
        if (isEnablePageLoop) {
            // Schedules a single step; stopPageLoop clearing the flag blocks later posts but not
            // one already queued.
            mHandler.postDelayed(mLoopRunnable, DELAY_MILLIS);
        }
    }

    public void stopPageLoop() {
        isEnablePageLoop = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.stopPageLoop();
        // Removes the queued loop step and anything else pending, so nothing runs on the destroyed
        // fragment.
        mHandler.removeCallbacksAndMessages(null);
    }

    OnBannerClickListener mOnBannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        mOnBannerClickListener = onBannerClickListener;
    }

    public CircularViewPagerAdapter getAdapter() {
        return mCircularViewPagerAdapter;
    }

    /**
     * 控制是否显示indicate的圆点
     *
     * @param isShow
     */
    public void showIndicator(boolean isShow) {
        // Called before onCreateView or for a place other than 1, the request is only logged.
        if (mIndicatorDot == null || mPlace != 1) {
            Logger2.debug(TAG, "showIndicator : showIndicator = null");
            return;
        } else {
            Logger2.debug(TAG, "showIndicator :isShow = " + isShow);
            updateIndicatorShow(isShow);
        }
    }

    private void updateIndicatorShow(boolean isShow) {
        if (mPlace != 1) {
            return;
        }
        if (isShow) {
            mIndicatorDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space the dots occupy, so the banner layout does not shift.
            mIndicatorDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止滑动阶段是否自动滑动
     *
     * @param isAuto
     */
    public void setAutoSlide(boolean isAuto) {
        if (mPlace == 1) {
            isAutoLoop = isAuto;
        }
    }

    /**
     * Created with the fragment and reused for every post, which lets removeCallbacks find and
     * cancel it.
     */
    LoopRunnable mLoopRunnable = new LoopRunnable(this);
}
