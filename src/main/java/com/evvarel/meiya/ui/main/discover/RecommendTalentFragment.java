/*
 * Hosts a ViewPager that cycles through recommended users and turns the page on its own. refresh
 * builds the adapter the first time (through setViewPageData) or swaps in new items, then
 * schedules LoopRunnable on the fragment's Handler. Each run advances one page only if looping is
 * allowed, more than DELAY_MILLIS have passed since mLastTouchTime, and the banner is marked
 * visible. It then posts itself again, so the chain runs until onDestroy clears the Handler.
 * refresh uses vpContent, so onCreateView must have run first.
 */
package com.evvarel.meiya.ui.main.discover;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.common.m.User;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.ui.main.discover.adapter.CustomUserPageAdapter;
import com.tobishiba.circularviewpager.library.CircularViewPagerHandler;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Fragment用于 切换达人
 */
public class RecommendTalentFragment extends BaseFragment {

    /**
     * Used both as the interval between loop ticks and as the quiet time needed after the last
     * touch.
     */
    public static final long DELAY_MILLIS = 5000;

    /**
     * Passed to FollowManager as its tag.
     */
    private final String Tag = "RecommendTalentFragment";

    private ViewPager vpContent;

    /**
     * 用户推荐界面 ViewPager 的 Adapter
     */
    private CustomUserPageAdapter mTalentViewPageAdapter;

    private boolean isEnablePageLoop = true;
    /**
     * Starts false, so the loop only reposts and never turns a page until setBannerVisiable(true)
     * is called.
     */
    private boolean isBannerVisiable;

    private FollowManager mFollowManager; // 关注管理器
    /**
     * Bound to the looper of the thread that constructs the fragment; all loop ticks run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the fragment through a WeakReference, so pending posts do not keep the fragment
     * reachable.
     */
    LoopRunnable mLoopRunnable = new LoopRunnable(this);
    public static final String BUNDLE_RECOMMEND_LIST = "recommend_user_list";

    /**
     * 是否允许循环, 按住等情况不循环
     */
    boolean isContinueAutoLoop = true;

    /**
     * 最后触摸的时间, 松开后一段时间开始循环
     */
    long mLastTouchTime;

    public static final class LoopRunnable implements Runnable {

        WeakReference<RecommendTalentFragment> fragmentRef;

        LoopRunnable(RecommendTalentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void run() {
            RecommendTalentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Example: with the last touch at time t, a tick at t + 4000 ms does nothing but
                // repost; the first tick after t + 5000 ms turns the page.
                if (fragment.isContinueAutoLoop && (System.currentTimeMillis() - fragment.mLastTouchTime) > DELAY_MILLIS && fragment.isBannerVisiable) {
                    int count = fragment.mTalentViewPageAdapter.getCount();
                    ViewPager viewPager = fragment.vpContent;
                    if (viewPager != null && count > 0) {
                        // Wraps to the first page. With 5 pages and current item 4 it goes to 0,
                        // and smooth scroll is turned off for that jump only.
                        int currentItem = (viewPager.getCurrentItem() + 1) % count;
                        fragment.vpContent.setCurrentItem(currentItem, currentItem != 0);
                    }
                }

                // Reposts even when the page did not turn, so the loop keeps checking until the
                // Handler is cleared.
                fragment.postNextLoop();
            }
        }
    }

    public void setBannerVisiable(boolean visiable) {
        isBannerVisiable = visiable;
    }

    public static RecommendTalentFragment newInstance() {
        RecommendTalentFragment fragment = new RecommendTalentFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_recommend, container, false);

        initView(view);

        // Passed to the adapter as the follow-button listener for every user page; it is created
        // after initView, so it is ready before refresh builds the adapter.
        mFollowManager = new FollowManager(getActivity(), Tag); // 关注管理器

        return view;
    }

    private void initView(View view) {

        vpContent = (ViewPager) view.findViewById(R.id.vpContent);
        vpContent.setOnTouchListener(new PagerTouchListener(this));
    }

    /**
     * Requires onCreateView to have run, because vpContent is set there. The adapter is built only
     * once per view; later refreshes only replace its items.
     */
    private void setViewPageData(List<User> userList) {
        // 设置 viewPage
        vpContent.setOffscreenPageLimit(3);
        mTalentViewPageAdapter = new CustomUserPageAdapter(getChildFragmentManager(), mFollowManager, userList);

        CircularViewPagerHandler handler = new CircularViewPagerHandler(vpContent);
        vpContent.addOnPageChangeListener(handler);

        vpContent.setAdapter(mTalentViewPageAdapter);
    }

    public void refresh(List<User> userList) {
        // Removes any pending tick before posting, so refresh never leaves two loops running.
        mHandler.removeCallbacks(mLoopRunnable);
        // Builds a new adapter when none exists yet or the pager has lost it, for example after
        // the view was recreated; otherwise only the items change.
        if(mTalentViewPageAdapter == null || vpContent.getAdapter() == null)
            setViewPageData(userList);
        else
            mTalentViewPageAdapter.setItems(userList);
        postNextLoop();
    }

    public void setup(FragmentManager fragmentManager, int fragmentId) {
        // commitAllowingStateLoss lets the replace run even after state was saved, at the cost
        // that the transaction may be lost on restore.
        fragmentManager.beginTransaction().replace(fragmentId, this).commitAllowingStateLoss();
    }

    private void postNextLoop() {
        mHandler.postDelayed(mLoopRunnable, DELAY_MILLIS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending post, including the loop, so no tick runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
