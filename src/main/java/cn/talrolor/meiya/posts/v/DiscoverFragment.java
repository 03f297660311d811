/*
 * Hosts a three-tab pager (learn, posts, goods) whose child fragments MyAdapter builds lazily and
 * caches in fields, so each tab keeps one instance. The publish button shows only on the posts
 * tab. Tapping it either opens PublishPostActivity directly or, through toPublish, asks
 * PostCreateProcess for the user's status; the success event arrives through EventBus in
 * onEventMainThread and opens a PublishDialog. When a page is selected, when setCurrent runs or
 * when onPageStart runs, the current child is passed to checkAndInvokeOnPageStart, but only while
 * the host MainTabActivity reports the discover tab as selected.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.widget.PublishDialog;
import cn.talrolor.meiya.common.m.UserPublishStatus;
import cn.talrolor.meiya.common.p.CommonProcess;
import cn.talrolor.meiya.main.LearnMakeUpWebFragment;
import com.evvarel.meiya.ui.main.tabs.MainTabActivity;
import cn.talrolor.meiya.posts.p.PostCreateProcess;
import cn.talrolor.meiya.posts.p.PostsFragmentProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.web.MyWebFragment;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.PagerSlidingTabStrip;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These indices are both ViewPager positions and the switch cases in MyAdapter.getItem, so
     * they must follow the order of TITLES.
     */
    public static final int TAB_LEARN = 0;
    public static final int TAB_POST = 1;
    public static final int TAB_GOODS = 2;

    private View vRootView;

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPage;

    private ImageView btnPublish;

    private PublishDialog mPublishDialog;
    private PostCreateProcess mPostCreateProcess;

    AFrag afrag;
    MyAdapter mMyAdapter;
    private PostsFragment mPostFragment;
    MyWebFragment mLearnFragment;
    GoodsFragment goodsFragment;

    /**
     * The array length sets the page count in MyAdapter, and entry i is the tab title for index i.
     */
    String[] TITLES = {"学化妆", "芽蜜圈", "妆品"};

    /**
     * The chosen tab is stored in the arguments under "discover_tab" and applied by initView once
     * the pager exists; if the value is absent, TAB_POST is used.
     */
    public static DiscoverFragment newInstance(int current) {
        DiscoverFragment fragment = new DiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("discover_tab", current);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // publish-status results for the whole fragment lifetime, even while its view is torn
        // down.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vRootView = inflater.inflate(R.layout.fragment_discover, container, false);
        initView();
        return vRootView;
    }

    private void initView() {
        mViewPage = (ViewPager) vRootView.findViewById(R.id.customer_pager);
        btnPublish = (ImageView) vRootView.findViewById(R.id.btn_topic_post);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) vRootView.findViewById(R.id.custom_tab);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        mMyAdapter = new MyAdapter(getChildFragmentManager(), TITLES);
        mViewPage.setAdapter(mMyAdapter);

        // The strip is bound after the adapter is set, because it reads the titles and count from
        // the pager's adapter.
        mPagerSlidingTabStrip.setViewPager(mViewPage);
        mPagerSlidingTabStrip.setOnCustomerPageListener(new PagerSlidingTabStrip.OnCustomPageListener() {
            @Override
            public void onPageSelected(int i) {
                // Only the posts tab offers publishing, so the button is hidden on the learn and
                // goods tabs.
                if (i == TAB_POST) {
                    btnPublish.setVisibility(View.VISIBLE);
                } else {
                    btnPublish.setVisibility(View.GONE);
                }
                // Page-start checks are skipped while the discover tab is not the active main tab;
                // onPageStart covers the current page later.
                if (isSelected()) {
                    checkAndInvokeOnPageStart(mMyAdapter.getItem(i));
                }
            }
        });

        btnPublish.setOnClickListener(this);

        // Runs after the page listener and the click handler are installed; setCurrent also runs
        // the page-start check itself.
        setCurrent(getArguments().getInt("discover_tab", TAB_POST));
    }

    /**
     * Precondition: the host activity must be a MainTabActivity, otherwise this cast throws
     * ClassCastException.
     */
    private boolean isSelected(){
        return ((MainTabActivity) getActivity()).isDiscoverSelected();
    }

    /**
     * Does nothing until onCreateView has built the pager, because mViewPage is null before then.
     */
    public void setCurrent(int current) {
        if (mViewPage != null) {
            mViewPage.setCurrentItem(current);
            if (isSelected()) {
                checkAndInvokeOnPageStart(mMyAdapter.getItem(current));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topic_post:
                // Logged-out users get a login dialog instead. CommonProcess.loadStartupData runs
                // before the check of "v1/posts" with "POST". If that is allowed, the full publish
                // screen opens; otherwise toPublish fetches the user's status.
                if (AppHelper.isLoggedIn()) {
                    CommonProcess.loadStartupData();
                    if (CommonProcess.AlphaControl.isAllowed("v1/posts", "POST")) {
                        Intent intent=new Intent(getActivity(),PublishPostActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        toPublish();
                    }
                }
                else {
                    new LoginDialog(getActivity()).show();
                }
                break;
            // The two dialog buttons reach this method because this fragment is passed to the
            // dialog as its click listener.
            case R.id.dialog_publish_retrial:
                if (mPublishDialog != null) {
                    mPublishDialog.dismiss();
                }
                break;
            case R.id.dialog_publish_public:
                // mPostCreateProcess is assigned only in toPublish.
                mPostCreateProcess.refreshUserStatus();
                if (mPublishDialog != null) {
                    mPublishDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(PostsFragmentProcess.SuccessEvent<?> successEvent) {
        switch (successEvent.type) {
            case PostsFragmentProcess.POST_CAN_PUBLISH:
                progressHide();
                UserPublishStatus status = (UserPublishStatus) successEvent.data;
                // If a dialog is already showing, it is kept, so repeated events do not stack
                // dialogs.
                if (mPublishDialog != null && mPublishDialog.isShowing()) {
                    // Do not recreate publish dialog if already under show
                } else {
                    mPublishDialog = new PublishDialog(getActivity(), status.commentCount, status.shareCount, this);
                    mPublishDialog.show();
                }
                break;
        }
    }

    /**
     * Each call replaces the previous PostCreateProcess with a new one and shows a progress
     * indicator that onEventMainThread hides.
     */
    public void toPublish(){
        mPostCreateProcess = new PostCreateProcess();
        progressShow("请稍后..");
        mPostCreateProcess.loadUserStatus();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageStart() {
        // The null checks cover calls made before onCreateView has built the adapter and pager.
        if (mMyAdapter != null && mViewPage != null)
            checkAndInvokeOnPageStart(mMyAdapter.getItem(mViewPage.getCurrentItem()));
    }

    /**
     * getItem is also called directly by this class for page-start checks; it returns the cached
     * instance for each tab index.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        String[] mTitles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the three tab constants returns null.
            Fragment fragment = null;
            switch (position) {
                case TAB_POST:
                    if (mPostFragment == null) {
                        mPostFragment = new PostsFragment();
                    }
                    fragment = mPostFragment;
                    break;
                case TAB_LEARN:
                    if (mLearnFragment == null) {
                        mLearnFragment = LearnMakeUpWebFragment.newInstance();
                    }
                    fragment = mLearnFragment;
                    break;
                case TAB_GOODS:
                    if (goodsFragment == null) {
                        goodsFragment = new GoodsFragment();
                    }
                    fragment = goodsFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
