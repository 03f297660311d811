/*
 * Runs the discover screen: a ViewPager with a sliding tab strip that shows a posts page and a
 * goods page, or only the goods page when mShowYmq is false. onCreateView inflates the layout and
 * starts an asynchronous config load, whose result is handled on the UI thread by ConfigCallback.
 * initView binds the views, picks a title array from isSetTabNew and mShowYmq, and selects the
 * starting tab from the "discover_tab" argument. MyAdapter reads those same two flags back from
 * the fragment to decide which child sits at each position, so they must be set before initView
 * builds the adapter.
 */
package com.evvarel.meiya.ui.main.discover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.good.discover.GoodsFragment;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import com.evvarel.meiya.ui.user.account.AccountHelper;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.PagerSlidingTabStrip;

public class DiscoverFragment extends BaseFragment {

    public static final int TAB_POST = 0;
    public static final int TAB_GOODS = 1;


    /**
     * These three values are passed to GoodsFragment.newInstance only when the goods fragment is
     * first created, so changing them afterwards does not reach an existing instance.
     */
    String mTopicMoreImg;
    int mGoodTopicNum;
    boolean mIsGoodFragmentCustomUserTop = false;

    private ViewPager mViewPage;
    private View vRootView;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    ImageView btnPublish;
    private TextView tvMargin, tvMarginR;
    String[] TITLES_NORMAL = new String[]{"芽蜜圈", "妆品"};
    String[] TITLE_NO_YMQ = new String[]{"妆品"};
    /**
     * When true, the goods tab comes first and the publish button and margin views are laid out
     * for that order.
     */
    boolean isSetTabNew = false;
    String[] TITLES_NEW = new String[]{"妆品", "芽蜜圈"};
    MyAdapter mMyAdapter;
    PostsFragment mPostFragment;
    GoodsFragment mGoodsFragment;
    PostApplicationManager mPostApplicationManager;

    /**
     * When false, the pager has a single goods page regardless of isSetTabNew.
     */
    boolean mShowYmq = true;

    /**
     * The tab index is stored under "discover_tab" and read back in initView, where -1 falls back
     * to the first page.
     */
    public static DiscoverFragment newInstance(int tab) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("discover_tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPostApplicationManager = new PostApplicationManager(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vRootView = inflater.inflate(R.layout.fragment_meiya_discover, container, false);
        // Views and the adapter are not bound here; they stay null until initView runs, which is
        // why setCurrent and onPageStart check for null first.
        getConfig();
        return vRootView;
    }

    private void getConfig() {
        ConfigLoader.getInstance().loadConfig().continueWith(new ConfigCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
    }


    final void initView() {
        mViewPage = (ViewPager) vRootView.findViewById(R.id.mViewPager);
        btnPublish = (ImageView) vRootView.findViewById(R.id.btnPublish);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) this.vRootView.findViewById(R.id.mPagerSlidingTabStrip);
        tvMargin = (TextView) vRootView.findViewById(R.id.tvMargin);
        tvMarginR = (TextView) vRootView.findViewById(R.id.tvMarginR);


        // The title array sets getCount, so with mShowYmq false the adapter has exactly one page.
        if (isSetTabNew) {
            mMyAdapter = new MyAdapter(this, this.getChildFragmentManager(), mShowYmq ? TITLES_NEW : TITLE_NO_YMQ);
            btnPublish.setVisibility(View.GONE);
            tvMargin.setVisibility(View.INVISIBLE);
            tvMarginR.setVisibility(View.GONE);
        } else {
            mMyAdapter = new MyAdapter(this, this.getChildFragmentManager(), mShowYmq ? TITLES_NORMAL : TITLE_NO_YMQ);
            tvMargin.setVisibility(View.GONE);
            tvMarginR.setVisibility(View.INVISIBLE);
        }
        // This runs after both branches, so with mShowYmq true it makes the publish button visible
        // again even though the new-order branch hid it.
        if (mShowYmq) {
            btnPublish.setVisibility(View.VISIBLE);
        } else {
            btnPublish.setVisibility(View.GONE);
        }
        this.mViewPage.setAdapter(this.mMyAdapter);

        this.mPagerSlidingTabStrip.setViewPager(this.mViewPage);
        mPagerSlidingTabStrip.setOnCustomerPageListener(new TabPageListener(this));
        btnPublish.setOnClickListener(new PublishClickListener(this));
        // The index is given in the normal order (0 posts, 1 goods) and is remapped below for the
        // new order.
        int tab = getArguments().getInt("discover_tab", 0);

        // With the new tab order the requested index is shifted
        if (isSetTabNew && tab != -1) {
            // Example: with the new order {"妆品","芽蜜圈"}, a request of 0 becomes 1 and 1 becomes 0,
            // so the same caller index lands on the same page. A -1 skips this branch and becomes
            // 0 in the else branch.
            if (tab == 0) {
                tab = 1;
            } else {
                tab--;
            }
        } else if (tab == -1) {
            tab = 0;
        }
        setCurrent(tab);
    }

    /**
     * Throws ClassCastException if the host activity is not a MainTabActivity.
     */
    final boolean isSelected() {
        return ((MainTabActivity) getActivity()).isDiscoverSelected();
    }

    public void setCurrent(int page) {
        if (this.mViewPage != null) {
            this.mViewPage.setCurrentItem(page);
            // Page-start callbacks reach the child only while the host reports the discover tab as
            // selected. Calling getItem directly returns the cached child and also records another
            // stats event.
            if (isSelected()) {
                BaseFragment.checkAndInvokeOnPageStart(this.mMyAdapter.getItem(page));
            }
        }
    }

    public static class MyAdapter extends FragmentPagerAdapter {

        final DiscoverFragment discoverFragment;
        String[] mTitles;

        public MyAdapter(DiscoverFragment discoverFragment, FragmentManager childFragmentManager, String[] titles) {
            super(childFragmentManager);
            this.discoverFragment = discoverFragment;
            this.mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        /**
         * Each child is created once and cached on the outer fragment, so direct calls from
         * setCurrent and onPageStart get the same instance the pager shows. Example: with mShowYmq
         * true and isSetTabNew true, position 0 gives the goods fragment and position 1 the posts
         * fragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            if (discoverFragment.mShowYmq) {
                switch (position) {
                    case 0:
                        if (discoverFragment.isSetTabNew) {
                            discoverFragment.setGoodsFragment();
                            f = discoverFragment.mGoodsFragment;
                        } else {
                            discoverFragment.setPostFragment();
                            f = discoverFragment.mPostFragment;
                        }
                        break;
                    case 1:
                        if (discoverFragment.isSetTabNew) {
                            discoverFragment.setPostFragment();
                            f = discoverFragment.mPostFragment;
                        } else {
                            discoverFragment.setGoodsFragment();
                            f = discoverFragment.mGoodsFragment;
                        }
                        break;
                }
            } else {
                discoverFragment.setGoodsFragment();
                f = discoverFragment.mGoodsFragment;
            }

            return f;
        }

    }

    /**
     * Every call logs a "good" tab event, including repeat calls that reuse the existing fragment.
     */
    final void setGoodsFragment() {
        if (mGoodsFragment == null) {
            mGoodsFragment = GoodsFragment.newInstance(mIsGoodFragmentCustomUserTop, mGoodTopicNum, mTopicMoreImg);
        }

        StatsTracker.getInstance().trackDiscoverTab("good");
    }

    final void setPostFragment() {
        if (mPostFragment == null) {
            mPostFragment = new PostsFragment();
        }
        StatsTracker.getInstance().trackDiscoverTab("post");
    }

    /**
     * Called by EventBus on the main thread between the register in onCreate and the unregister in
     * onDestroy. The refresh is skipped when no user is logged in.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (AccountHelper.getInstance(getActivity()).isLoggedIn()) {
            mPostApplicationManager.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageStart() {
        // Guards the case where the config callback has not yet built the adapter and pager.
        if (this.mMyAdapter != null && this.mViewPage != null) {
            BaseFragment.checkAndInvokeOnPageStart(this.mMyAdapter.getItem(this.mViewPage.getCurrentItem()));
        }

    }

    @Override
    public boolean ignoreFirstLoad() {
        return true;
    }


}
