/*
 * Hosts an auto-scrolling banner pager with a dot indicator. initData builds the adapter on the
 * inflated pager. refresh loads data, enables looping only for a non-empty list, restarts the
 * timer and rebuilds the dots. The loop is a self-reposting LoopRunnable on a Handler that
 * advances one page every DELAY_MILLIS and wraps to the first page without animation. It skips
 * advancing during a touch or within DELAY_MILLIS of the last release, and stops reposting once
 * isEnablePageLoop is false.
 */
package cn.talrolor.meiya.banner;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.SimpleOnPageChangeListener;
import cn.talrolor.meiya.aa.widget.ViewPagerIndicator;
import cn.talrolor.meiya.common.m.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends BaseFragment {

    /**
     * Number of pages the ViewPager keeps alive on each side of the current one.
     */
    public static final int OFF_SCREEN_PAGE_LIMIT = 5;

    private BannerAdapter mAdapter;
    private ViewPager vpContent;

    private ViewPagerIndicator rgPoints;

    /**
     * Bound to the thread that constructs the fragment; every loop step runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Gates postNextLoop; onCreateView and stopPageLoop clear it, and refresh sets it only for
     * non-empty data.
     */
    private boolean isEnablePageLoop = true;

    private boolean isContinueAutoLoop = true;

    /**
     * Time of the last touch release; LoopRunnable waits DELAY_MILLIS past it before advancing
     * again.
     */
    private long mLastTouchTime;

    int mBannerHeight = -1;

    private OnBannerClickListener mOnBannerClickListener;

    public static final long DELAY_MILLIS = 3 * 1000; // loop 时间

    public static final String BUNDLE_IMG_LIST = "bundle_image_list";


    public static BannerFragment newInstance(List<Banner> banners) {
        // Only the image URLs go into the arguments bundle, not the full Banner records.
        ArrayList<String> images = toBannerImages(banners);
        return newInstance(images);
    }

    static ArrayList<String> toBannerImages(List<Banner> banners) {
        ArrayList<String> images = new ArrayList<>();
        for (Banner banner : banners)
            images.add(banner.imageUrl);
        return images;
    }

    public static BannerFragment newInstance(ArrayList<String> imageList) {
        Bundle bundle = new Bundle();

        bundle.putStringArrayList(BUNDLE_IMG_LIST, imageList);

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
        initData();

        // Posts one delayed step while the flag still holds its initial true, then clears it; that
        // step finds an empty adapter, advances nothing and does not repost, so looping waits for
        // refresh.
        postNextLoop();

        isEnablePageLoop = false;

        return view;
    }

    public void refresh(List<Banner> banners) {

        // mAdapter is created in initData, so refresh must not run before onCreateView.
        mAdapter.refresh(banners);

        isEnablePageLoop = !banners.isEmpty(); // 无数据关闭 loop

        // Removing pending steps first keeps a single loop chain instead of stacking one per
        // refresh.
        mHandler.removeCallbacks(mLoopRunnable);
        postNextLoop();

        setupPoints();
    }

    public void setBannerHeight(int bannerHeight) {
        mBannerHeight = bannerHeight;
    }

    public void initView(View view) {
        vpContent = (ViewPager) view.findViewById(R.id.vp_container);
        rgPoints = (ViewPagerIndicator) view.findViewById(R.id.rg_points);


        // set up points
        setupPoints();

        // set up banner content
        vpContent.setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPoint(position);
            }
        });
        // 触摸期间暂停 Banner 自动滚动
        vpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // DOWN and MOVE pause the loop; UP and every other action, such as CANCEL, resume
                // it and restart the idle countdown. Returning false leaves the touch to the
                // pager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinueAutoLoop = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinueAutoLoop = true;
                        mLastTouchTime = System.currentTimeMillis();
                        break;
                    default:
                        isContinueAutoLoop = true;
                        mLastTouchTime = System.currentTimeMillis();
                        break;
                }
                return false;
            }
        });

    }

    void setSelectedPoint(int position) {
        rgPoints.setCurrent(position);
    }

    private void setupPoints() {

        // Also guards the call from initView, which runs before initData has created the adapter.
        if (mAdapter == null || mAdapter.isEmpty())
            return;

        rgPoints.removeAllViews();
        rgPoints.setup(mAdapter.getCount());
        setSelectedPoint(vpContent.getCurrentItem());
    }

    protected void initData() {
        // Child fragment manager scopes the page fragments to this fragment; the adapter looks
        // pages up in it by tag.
        mAdapter = new BannerAdapter(getChildFragmentManager(), vpContent);
        // Height is copied only here, so setBannerHeight must be called before onCreateView to
        // reach the pages.
        mAdapter.setBannerHeight(mBannerHeight);
        vpContent.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();

        vpContent.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);

        // Reads mOnBannerClickListener at click time, so setOnBannerClickListener works before or
        // after the view exists.
        mAdapter.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int index) {
                if (mOnBannerClickListener != null)
                    mOnBannerClickListener.onBannerClick(view, index);
            }
        });
    }

    public void notifyDataSetChanged() {

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void postNextLoop() {

        if (isEnablePageLoop)
            mHandler.postDelayed(mLoopRunnable, DELAY_MILLIS);
    }

    public void stopPageLoop() {

        isEnablePageLoop = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPageLoop();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Static class holding a weak reference, so pending Handler messages do not keep the fragment
     * alive.
     */
    public static class LoopRunnable implements Runnable {

        WeakReference<BannerFragment> fragmentRef;

        LoopRunnable(BannerFragment fragment) {

            fragmentRef = new WeakReference<BannerFragment>(fragment);
        }

        @Override
        public void run() {
            BannerFragment fragment = fragmentRef.get();
            if (fragment != null) {

                if (fragment.isContinueAutoLoop) {

                    // Example: release at time t; a step at t+2000 skips advancing but still
                    // reposts, and the next one at t+5000 advances.
                    if (System.currentTimeMillis() - fragment.mLastTouchTime > DELAY_MILLIS) {

                        int count = fragment.mAdapter.getCount();
                        if (fragment.vpContent != null && count > 0) {
                            // Example: 4 pages while on page 3 gives (3+1) % 4 = 0, a jump back to
                            // the first page without animation.
                            int nextIndex = (fragment.vpContent.getCurrentItem() + 1) % count;
                            // 滚动到第一页时, 取消动画
                            fragment.vpContent.setCurrentItem(nextIndex, nextIndex != 0);
                        }
                    }
                }

                // Reposts even when nothing advanced, so the chain ends only when isEnablePageLoop
                // is false or the fragment is collected.
                fragment.postNextLoop();
            }
        }
    }

    /**
     * Initialized per instance, binding the runnable to this fragment.
     */
    LoopRunnable mLoopRunnable = new LoopRunnable(this);

    public void setOnBannerClickListener(OnBannerClickListener l) {
        this.mOnBannerClickListener = l;
    }

    public BannerAdapter getAdapter() {
        return mAdapter;
    }
}
