/*
 * Builds a home screen with a banner, two header entrance images and a feed list that joins a
 * shared PGC list with one of three UGC lists picked by a filter. onCreate reads the arguments,
 * creates helpers and starts three feed watchers. onCreateView inflates the layout, wires the
 * list, banner, title and click listeners, and hands the configuration task a
 * ConfigLoadedContinuation. initData takes the lists from DataManager and applies the recommend
 * filter. changeFeeds puts the chosen UGC list into HomeList3, rebinds the list controller and
 * points the watchers at the new lists. Login and follow events switch filters or refresh, and
 * onDestroy stops the watchers.
 */
package com.evvarel.meiya.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Task;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.BaseFragmentActivity;
import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.aa.util.LogUtil;
import cn.talrolor.meiya.common.m.Configuration;
import cn.talrolor.meiya.user.p.FollowProcess;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evvarel.commons.log.Logger;
import com.evvarel.commons.size.SizeBuilder;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.config.ConfigService;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.list.HomeFeedPgcList;
import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;
import com.evvarel.meiya.cmpts.data.watcher.NewGoodFeedWatcher;
import com.evvarel.meiya.cmpts.event.FollowChangedEvent;
import com.evvarel.meiya.cmpts.event.UserChangedEvent;
import cn.talrolor.meiya.stats.StatsManager;
import com.evvarel.meiya.library.list.base.KeyedItem;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.data.MeiyaOffsetList;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.ui.banner.MyBannerFragment;
import com.evvarel.meiya.ui.good.detail.GoodDetailPresenter;
import com.evvarel.meiya.ui.good.list.listdetail.danmu.DanmuPresenter;
import com.evvarel.meiya.ui.image.loader.glide.GlideLoader;
import com.evvarel.meiya.ui.user.account.LoginService;

import de.greenrobot.event.EventBus;

/**
 * 包含列表、banner的首页
 */
@Deprecated
public class OldHomeFragment extends BaseFragment {

    public static final String TAG = "OldHomeFragment";
    public static final Logger logger = APP.logFactory.getLogger(TAG);

    public static final String ARG_SHOW_TITLE = "show_title";
    /**
     * Filter keys compared in changeFeeds and saved through setHomeFilter; any string other than
     * these two selects the new-feed list.
     */
    public static final String FILTER_FOLLOWED = "followed";
    public static final String FILTER_RECOMMEND = "recommend";

    //***********
    //  组件
    //***********

    PageApi mPageApi;
    FollowProcess mFollowProcess;
    FollowManager mFollowManager;
    AppPreference mAppPreference;

    MyListView lvFeeds;
    View vFeedsHeader;
    View llHomeTop; //recommend filter
    MyBannerFragment mMyBannerFragment;

    View mContentView;

    //***********
    //  控制器
    //***********
    ListController<KeyedItem> mListController = new ListController<>();

    HomeList3 mHomeList;
    HomeListAdapter mHomeListAdapter;
    private DanmuPresenter mDanmuPresenter;

    private HomeFeedPgcList mMoreFeedList;

    /**
     * 是否显示标题，从参数中读取
     */
    boolean isShowTitle = true;

    //***********
    //  数据
    //***********

    private DataManager mDataManager;
    //这个只是指针，指向mDataMangaer里面的对应
    HomeFeedPgcList mFeedPgcList;
    //这个UGC列表，有可能是深分页的OffsetList，也有可能是flag list
    MeiyaListImpl mFeedUgcList;

    /**
     * The watchers are built at field initialisation, so they exist before onCreate starts them;
     * changeFeeds later tells each one which list to watch.
     */
    FeedChangesWatcher mPgcFeedChangesWatcher = new PgcFeedChangesWatcher(this);
    FeedChangesWatcher mUgcFeedChangesWatcher = new UgcFeedChangesWatcher(this);
    private NewGoodFeedWatcher mNewGoodChangesWatcher = new NewGoodChangesWatcher(this);

    //***********
    //  状态
    //***********

    private String mLastFilter = null;
    //标题
    private TextView tvTitle;

    /**
     * Android recreates fragments through a public no-argument constructor, so any state must come
     * from the arguments Bundle.
     */
    public OldHomeFragment() {
    }

    //************
    //  生命周期
    //************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // With no arguments, isShowTitle keeps its default of true.
        if (arguments != null) {
            isShowTitle = arguments.getBoolean(ARG_SHOW_TITLE, true);
        }
        mPageApi = new PageApi(getActivity());
        mFollowProcess = new FollowProcess();
        mFollowManager = new FollowManager(getActivity());
        EventBus.getDefault().a(this);
        mAppPreference = new AppPreference(getActivity());

        //start watch
        mPgcFeedChangesWatcher.startWatching();
        // These starts pair with the stopWatching calls in onDestroy, so the watchers stay active
        // for the fragment's whole lifetime, not just while its view exists.
        mUgcFeedChangesWatcher.startWatching();
        mNewGoodChangesWatcher.startWatching();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(TAG,"onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(mContentView);
        getActivity();
        mDanmuPresenter = new DanmuPresenter(lvFeeds);
        // The presenter is bound to the feed list, so it must be built after initView has set
        // lvFeeds.
        addPresenterOnCreate(mDanmuPresenter, savedInstanceState);

        ConfigService.getInstance().getConfiguration().a(new ConfigLoadedContinuation(this), Task.UI_THREAD_EXECUTOR);
        return mContentView;
    }

    private void initView(View contentView) {
        // Order matters here: vFeedsHeader must be read before setupFeaturesAndMakeup searches it.
        // updateBannerHeight also reads mAppPreference, which onCreate has already set.
        LogUtil.info(TAG,"initView");
        lvFeeds = (MyListView) contentView.findViewById(R.id.lvFeeds);
        vFeedsHeader = lvFeeds.getHead();
        llHomeTop = contentView.findViewById(R.id.llHomeTop);
        initFeedsListView();
        setupFeaturesAndMakeup();
        updateBannerHeight(contentView);
        contentView.findViewById(R.id.ivPinkSearch).setOnClickListener(new PinkSearchClickListener(this));
        setupTitle(contentView);
    }

    private void updateBannerHeight(View contentView) {
        // Height is a ratio over a 750-wide design. The normal banner is 750x305 and the tall
        // banner is 750x500, and SizeBuilder turns this into a scaled pixel height.
        int bannerHeightRatio = 305;
        if (ConfigManager.getInstance().isTallBanner()) {
            bannerHeightRatio = 500;
        } else {
            bannerHeightRatio = 305;
        }
        int height = SizeBuilder.create().setWidth(750).setHeight(bannerHeightRatio).getScaledHeight();
        LogUtil.debug("banner_image_url", "imageurl_name  = " + mAppPreference.getBannerImageUrl());

        View bannerHomeContainer = contentView.findViewById(R.id.bannerHomeContainer);
        View bannerContainerLayout = contentView.findViewById(R.id.llHomeBanner);
        ViewGroup.LayoutParams param = bannerContainerLayout.getLayoutParams();
        // When the layout has no params yet, the container size is left alone and only the banner
        // fragment gets the height.
        if (null != param) {
            param.height = height;
            bannerContainerLayout.setLayoutParams(param);
            bannerContainerLayout.requestLayout();
        }
        // The first call always creates the banner fragment. A later call, after the configuration
        // arrives, makes a new one only when the laid-out container height differs from the new
        // height, for example after switching from 305 to 500.
        if (mMyBannerFragment == null || bannerHomeContainer.getHeight() != height) {
            bannerHomeContainer.setMinimumHeight(height);
            mMyBannerFragment = MyBannerFragment.newInstance(1, height);
        }

        if (null != mMyBannerFragment) {
            // The indicator dots and auto-sliding both follow the one config flag, so they are
            // always on or off together.
            if(ConfigManager.getInstance().isBannerAutoSlide()){
                mMyBannerFragment.showIndicator(true); //显示轮播的圆点
                mMyBannerFragment.setAutoSlide(true);
            } else {
                mMyBannerFragment.showIndicator(false);
                mMyBannerFragment.setAutoSlide(false);
            }
        }
        //attach fragment
        mMyBannerFragment.setup(getChildFragmentManager(), R.id.bannerHomeContainer, contentView.findViewById(R.id.llHomeBanner));
    }

    private void setupFeaturesAndMakeup() {
        // Both images live in the list header, not the fragment layout, so this needs vFeedsHeader
        // to be set first.
        ivLearnMakeUp = (ImageView)vFeedsHeader.findViewById(R.id.ivLearnMakeUp);
        ivFeatures = (ImageView)vFeedsHeader.findViewById(R.id.ivFeatures);
        ivFeatures.setOnClickListener(new FeaturesClickListener(this));
        ivLearnMakeUp.setOnClickListener(new LearnMakeUpClickListener(this));
    }

    //************
    //  业务使用函数
    //************

    final boolean updateViewAfterGetConfiguration(Task<Configuration> configurationTask) {
        // Returns true early without touching views when the fragment is detached or the header
        // images were never found. It returns false after the images and banner have been updated.
        if (isDetached() || ivFeatures == null || ivLearnMakeUp == null) {
            return true;
        }
        // getResult assumes the task has finished by the time this runs.
        Configuration configuration = configurationTask.getResult();
        mFeaturesEntranceImage = configuration.feature_entrance_image;
        mLearnMakeUpEntranceImage = configuration.learn_makeup_entrance_image;

        // The remote image is loaded only for a non-empty URL, otherwise the layout's own image
        // stays. The placeholder is shown while loading, and DiskCacheStrategy.ALL caches both the
        // source and the resized image.
        if (mFeaturesEntranceImage != null && !TextUtils.isEmpty(mFeaturesEntranceImage.image_url)) {
            GlideLoader.with(this)
                    .load(mFeaturesEntranceImage.image_url)
                    .placeholder(R.drawable.my_home_ic_entrance_2_features)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .build()
                    .into(ivFeatures);
        }
        if (mLearnMakeUpEntranceImage != null && !TextUtils.isEmpty(mLearnMakeUpEntranceImage.image_url)) {
            GlideLoader
                    .with(this)
                    .load(mLearnMakeUpEntranceImage.image_url)
                    .placeholder(R.drawable.my_home_ic_entrance_2_learn_makeup)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .build()
                    .into(ivLearnMakeUp);
        }
        //重新设置一下banner高度
        updateBannerHeight(mContentView);
        // The configured per-page count is only logged next to the list's own value and size; it
        // is not applied.
        int pgc_per_page = ConfigManager.getInstance().getPgcPerPage();
        LogUtil.debug("pgc_per_page", "mFeedPgcList.getPerPage() = " + mFeedPgcList.getPerPage() + " , perPage = " + pgc_per_page + " , mFeedPgcList.size = " + mFeedPgcList.size());

        return false;
    }

    private void setupTitle(View contentView) {
        tvTitle = (TextView) contentView.findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(new TitleClickListener(this));
    }

    final void showFilterPopupWindow(View view) {
        // Menu items appear in the order recommend, new, followed, and each listener calls back
        // into this fragment.
        FilterPopup popupWindow = new FilterPopup(getActivity(), 0);
        popupWindow.setAnchorView(view);
        popupWindow.addItem(getString(R.string.home_filter_recommend), new RecommendFilterListener(this));
        popupWindow.addItem(getString(R.string.home_filter_new), new NewFilterListener(this));
        popupWindow.addItem(getString(R.string.home_filter_followed), new FollowedFilterListener(this));
        popupWindow.show();
    }

    private void changeFeedsAndSetLastFilter(String filter){
        // The feed switch happens before the choice is saved to preferences.
        changeFeeds(filter);
        mAppPreference.setHomeFilter(filter);
    }

    /**
     * 改变底下列表展示的数据
     *
     * @param filter
     */
    private void changeFeeds(String filter) {
        // Repeating the current filter does nothing, so picking the same menu item does not rebind
        // the list. A null last filter means nothing has been applied yet.
        if (mLastFilter == null || !mLastFilter.equals(filter)) {
            logger.debug("changeFeeds: " + filter);
            mLastFilter = filter;
            MeiyaListImpl meiyaList;
            // Each branch picks a list from DataManager and sets the title. The top recommend bar
            // is visible only for the recommend filter.
            if (FILTER_FOLLOWED.equals(filter)) {
                meiyaList = mDataManager.getFollowedFeedList();
                tvTitle.setText(getString(R.string.home_filter_followed));
                if (llHomeTop != null) {
                    llHomeTop.setVisibility(View.GONE);
                }
            } else if (FILTER_RECOMMEND.equals(filter)) {
                meiyaList = mDataManager.getRecommendFeedList();
                tvTitle.setText(getString(R.string.home_filter_recommend));
                if (llHomeTop != null) {
                    llHomeTop.setVisibility(View.VISIBLE);
                }
            } else {
                meiyaList = mDataManager.getNewFeedList();
                tvTitle.setText(getString(R.string.home_filter_new));
                if (llHomeTop != null) {
                    llHomeTop.setVisibility(View.GONE);
                }
            }
            changeFeeds(meiyaList);

            //stats
            StatsManager.getInstance().onHomeFilterChanged(filter);
        }
    }

    /**
     * 用指定好的数据列表
     *
     * @param ugcFeedList
     */
    private void changeFeeds(MeiyaListImpl ugcFeedList) {
        // Reference comparison: when the resolved list is the same object already shown, rebinding
        // and watcher changes are skipped.
        if (mFeedUgcList != ugcFeedList) {
            logger.debug("changeFeeds: ");
            mFeedUgcList = ugcFeedList;
            // HomeList3 holds the shared PGC list alongside the chosen UGC list.
            mHomeList.set(mFeedPgcList, mFeedUgcList);

            // The controller is rebound with the list, list view and adapter on every switch, and
            // the banner is attached after bind.
            mListController.setList(mHomeList)
                    .setListView(lvFeeds)
                    .setAdapter(mHomeListAdapter)
                    .bind();
            mListController.setBanner(mMyBannerFragment);

            // The PGC watcher is always repointed. Offset-paged UGC lists go to the new-good
            // watcher, and every other list goes to the UGC watcher.
            mPgcFeedChangesWatcher.watch(mFeedPgcList);
            if (mFeedUgcList instanceof MeiyaOffsetList){
                mNewGoodChangesWatcher.watch(mFeedUgcList);
            }else{
                mUgcFeedChangesWatcher.watch(mFeedUgcList);
            }
        }
    }

    //***********
    //  接口
    //***********

    Configuration.EntranceImage mFeaturesEntranceImage;
    Configuration.EntranceImage mLearnMakeUpEntranceImage;
    private ImageView ivLearnMakeUp;
    private ImageView ivFeatures;


    /**
     * 这里面只是底下的数据，和数据上面的东西无关
     */
    final void initData() {
        // Needs onCreateView to have run, because changeFeeds uses tvTitle, lvFeeds and
        // mHomeListAdapter.
        mHomeList = new HomeList3();
        mDataManager = DataManager.getInstance(getActivity());
        mFeedPgcList = mDataManager.getPgcFeedList();
        mMoreFeedList = mDataManager.getMoreFeedList();

        // Recommend is applied here unless it is already the last filter, in which case
        // changeFeeds returns without rebinding.
        changeFeeds(FILTER_RECOMMEND);
    }

    /**
     * 重新设置feedlist数据到homelist里面。
     */
    final void reDelegateHomeList() {
        LogUtil.debug("OldHomeFragment", "reDelegateHomeList");
        // Returns silently until the adapter and both feed lists exist, so a call before initData
        // has no effect.
        if (mHomeList == null || mHomeListAdapter == null || mFeedUgcList == null || mFeedPgcList == null) {
            return;
        }
        mHomeList.set(mFeedPgcList, mFeedUgcList);
        // The lists are set again before reDelegate so the combined list uses the current PGC and
        // UGC objects.
        mHomeList.reDelegate();
        mHomeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only once the controller, combined list, adapter and list view all
        // exist.
        if (null == mListController || mHomeList == null || mHomeListAdapter == null || lvFeeds == null) {
        } else {
            mListController.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tear-down mirrors onCreate: the bus registration ends and all three watchers are
        // stopped.
        EventBus.getDefault().c(this);
        mPgcFeedChangesWatcher.stopWatching();
        mUgcFeedChangesWatcher.stopWatching();
        mNewGoodChangesWatcher.stopWatching();
    }


    private void initFeedsListView() {
        GoodDetailPresenter goodDetailHandler = new GoodDetailPresenter((BaseFragmentActivity) getActivity());
        mHomeListAdapter = new HomeListAdapter(getActivity(),goodDetailHandler);
        // The pull-to-refresh layout starts refreshing automatically as the view is created.
        lvFeeds.getPtrLayout().autoRefresh();
        lvFeeds.setOnItemClickListener(new FeedItemClickListener(this));
    }

    /**
     * 登录状态变化时：
     * 1.已登录：切换到关注列表
     * 2.未登录：从服务端刷新PGC列表
     *
     * @param event
     */
    public void onEventMainThread(UserChangedEvent event) {
        // After login the feed switches to the followed filter. After logout the PGC list reloads
        // from the server, with its continuation on the UI thread executor.
        if (LoginService.getInstance(getActivity()).isLoggedIn()) {
            changeFeeds(FILTER_FOLLOWED);
        } else {
            mFeedPgcList.refreshFromServer().c(new RefreshFeedContinuation(this), Task.UI_THREAD_EXECUTOR);
        }
    }

    public void onEventMainThread(FollowChangedEvent event){
        // A follow change while showing the followed feed falls back to recommend; otherwise the
        // visible list simply refreshes.
        if (mLastFilter.equals(FILTER_FOLLOWED)){
            changeFeeds(FILTER_RECOMMEND);
        }else{
            if (lvFeeds!=null){
                lvFeeds.refresh();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug("可见性","OldHomeFragment - "+isVisibleToUser);
    }

}
