/*
 * Shows the home feed list and keeps it in step with app events. onCreate reads the title flag,
 * builds the page, follow and watcher helpers, and registers with EventBus and three change
 * watchers; onDestroy undoes all four registrations. onCreateView inflates the layout, wires the
 * list view, the danmu and header presenters, starts a config fetch whose continuation runs on the
 * UI thread, and then loads data through initData. Loading goes through changeFeeds(String), which
 * skips a key equal to the last one, into changeFeeds(MeiyaListImpl), which binds list, list view
 * and adapter on the one shared ListController and starts it loading.
 */
package com.evvarel.meiya.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.config.ConfigLoader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.follow.FollowProcess;
import com.evvarel.meiya.cmpts.data.list.HomeFeedPgcList;
import com.evvarel.meiya.cmpts.data.list.NewGoodList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;
import com.evvarel.meiya.cmpts.data.watcher.NewGoodChangesWatcher;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.stats.PageStats;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.danmu.DanmuPresenter;
import com.evvarel.meiya.ui.user.account.AccountHelper;
import com.evvarel.meiya.ui.webdialog.PageRecorder;
import com.evvarel.meiya.ui.webdialog.PopupWebDialogEvent;
import com.evvarel.commons.NetworkUtils;

import de.greenrobot.event.EventBus;

public class HomeFragment extends BaseFragment{
    /**
     * Argument key read once in onCreate; when the argument or the whole bundle is absent,
     * isShowTitle stays true.
     */
    public static final String ARG_SHOW_TITLE = "show_title";
    public static final String TAG = "HomeFragment";
    PageApi mPageApi;
    FollowProcess mFollowProcess;
    FollowManager mFollowManager;
    HomeHeaderPresenter mHomeHeaderPresenter;
    HomeFeedPgcList mFeedPgcList;
    View mContentView;
    NewGoodList mNewGoodList;
    MyListView lvFeeds;
    View vFeedsHeader;
    View llHomeTop;
    private FrameLayout flHomeTitle;
    private ImageView ivHomeTitle;
    HomeListAdapter mHomeListAdapter;
    /**
     * One controller for the fragment's life; each filter change rebinds it with setList rather
     * than creating a new one.
     */
    ListController<WithKey> mListController = new ListController<>();
    boolean isShowTitle = true;
    private DanmuPresenter mDanmuPresenter;
    /**
     * Key last passed to changeFeeds(String); null means the next call always reloads.
     */
    private String mLastFilter = null;
    private DataManager mDataManager;
    /**
     * Watchers are built at field init with this fragment, so the register calls in onCreate and
     * unregister calls in onDestroy act on the same objects.
     */
    FeedChangesWatcher mPgcFeedChangesWatcher = new PgcFeedWatcher(this);
    FeedChangesWatcher mUgcFeedChangesWatcher = new UgcFeedWatcher(this);
    private NewGoodChangesWatcher mNewGoodChangesWatcher = new NewGoodWatcher(this);

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowTitle = bundle.getBoolean(ARG_SHOW_TITLE, true);
        }
        mPageApi = new PageApi(getActivity());
        mFollowProcess = new FollowProcess();
        mFollowManager = new FollowManager(getActivity());
        // Registration spans onCreate to onDestroy, the fragment's life rather than its view's, so
        // events may arrive before onCreateView or after the view is gone.
        EventBus.getDefault().register(this);
        mPgcFeedChangesWatcher.register();
        mUgcFeedChangesWatcher.register();
        mNewGoodChangesWatcher.register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mPgcFeedChangesWatcher.unregister();
        mUgcFeedChangesWatcher.unregister();
        mNewGoodChangesWatcher.unregister();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_meiya_home, container, false);
        initView(mContentView);
        // Needs lvFeeds, so initView must run before this line.
        mDanmuPresenter = new DanmuPresenter(lvFeeds);
        addPresenterOnCreate(mDanmuPresenter, savedInstanceState);
        mHomeHeaderPresenter = new HomeHeaderPresenter(this);
        addPresenterOnCreate(mHomeHeaderPresenter, savedInstanceState);
        mHomeHeaderPresenter.bindHeaderView(mContentView);
        // The continuation is posted to the UI thread executor so it may touch views; initData
        // below runs at once without waiting for the fetch.
        ConfigLoader.getInstance().fetchConfig().continueWith(new InitDataContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        // Must follow creation of mHomeHeaderPresenter, since changeFeeds hands it the list
        // controller.
        initData();
        return mContentView;
    }

    private void initView(View view) {
        initFeedsListView(view);
        initSearchBtn(view);
        setupTitle(view);
    }

    private void initData() {
        mDataManager=DataManager.getInstance(getActivity());
        mFeedPgcList = mDataManager.getHomeFeedPgcList();
        mNewGoodList = mDataManager.getNewGoodList();
        // Clearing the key makes changeFeeds("recommend") reload every time the view is rebuilt,
        // even if "recommend" was the last key.
        mLastFilter = null;
        changeFeeds("recommend");
    }

    private void initFeedsListView(View view) {
        lvFeeds = (MyListView) view.findViewById(R.id.lvFeeds);
        vFeedsHeader = lvFeeds.getHead();
        llHomeTop = view.findViewById(R.id.llHomeTop);

        GoodSharePresenter shareGoodPresenter = new GoodSharePresenter((BaseFragmentActivity) getActivity());
        mHomeListAdapter = new HomeListAdapter(getActivity(),shareGoodPresenter);
        lvFeeds.getPtrLayout().disableWhenHorizontalMove(true);
        lvFeeds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Click tracking is reported first, then the app's own handling runs.
                VdsAgent.onItemClick(this,adapterView,view,i,l);
                // Only Feed items open a page; a click on any other item does nothing.
                if (lvFeeds.getListView().getItemAtPosition(i) instanceof Feed) {
                    Feed feed = (Feed) lvFeeds.getListView().getItemAtPosition(i);
                    mPageApi.openFeed(feed, getActivity());
                }
            }

        });
    }

    private void initSearchBtn(View view) {
        view.findViewById(R.id.ivPinkSearch).setOnClickListener(new SearchClickListener(this));
    }

    private void setupTitle(View view) {
        ivHomeTitle = (ImageView) view.findViewById(R.id.ivHomeTitle);
        flHomeTitle = (FrameLayout) view.findViewById(R.id.flHomeTitle);
    }

    private void changeFeeds(String key) {
        int newResId;
        MeiyaListImpl dataSource;

        // Same key as last time is a no-op: "recommend" followed by "recommend" loads once, and
        // the stats call below is skipped too.
        if (mLastFilter == null || !mLastFilter.equals(key)) {
            Logger2.debug(TAG, "changeFeeds: " + key);
            mLastFilter = key;
            // The top bar is hidden while the title image changes and shown again afterwards; both
            // steps are skipped if the view lookup found nothing.
            if (llHomeTop != null) {
                llHomeTop.setVisibility(View.GONE);
            }
            // Every key currently gets this drawable and the pgc list as its source.
            newResId = R.drawable.home_filter_recommend_down;
            dataSource = mFeedPgcList;
            ivHomeTitle.setImageResource(newResId);
            if (llHomeTop != null) {
                llHomeTop.setVisibility(View.VISIBLE);
            }
            changeFeeds(dataSource);
            PageStats.getInstance().trackFeedFilter(key);
        }
    }

    private void changeFeeds(MeiyaListImpl meiyaList) {
        Logger2.debug(TAG, "changeFeeds: ");
        mListController.setList(meiyaList).setListView(lvFeeds).setAdapter(mHomeListAdapter);
        // Auto-load is switched on only when connected; this method never switches it off, so a
        // prior true setting remains.
        if (NetworkUtils.isConnected(getActivity().getApplicationContext())) {
            mListController.setAutoLoad(true);
        }
        mListController.load();
        // The header presenter gets the controller after load starts, so it works with the list
        // just bound.
        mHomeHeaderPresenter.setListController(mListController);
        mPgcFeedChangesWatcher.setData(mFeedPgcList);
        mNewGoodChangesWatcher.setData(mNewGoodList);
        // Resets the adapter's view provider after each rebind.
        mHomeListAdapter.resetItemViewProvider();
    }

    public void onEventMainThread(RefreshEvent event) {
        // Logged in: switch to "followed", which does nothing if that was already the last key.
        // Otherwise the pgc list is refetched, and the continuation runs on the UI thread only
        // when the fetch succeeds.
        if (AccountHelper.getInstance(getActivity()).isLoggedIn()) {
            changeFeeds("followed");
        } else {
            mFeedPgcList.refreshFromServer().onSuccess(new RefreshContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }


    public void onEventMainThread(CacheClearEvent event) {
        // Leaving the "followed" view goes back to "recommend"; any other key keeps its list and
        // only forces a refresh when the list view exists.
        if (mLastFilter.equals("followed")) {
            changeFeeds("recommend");
        } else {
            if (lvFeeds!=null){
                lvFeeds.forceAutoRefresh();
            }
        }
    }


    /**
     * Package-visible and final; redraws the current rows with notifyDataSetChanged without
     * reloading data.
     */
    final void reDelegateHomeList(){
        Logger2.debug(TAG, "reDelegateHomeList");
        if (mHomeListAdapter!=null){
            mHomeListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three are set only after onCreateView, so a resume before the view exists is
        // skipped.
        if (mListController != null && mHomeListAdapter != null && lvFeeds != null) {
            mListController.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("可见性", "HomeFragment - " + isVisibleToUser);
    }



    public void onEventMainThread(PopupWebDialogEvent event){
        // Records this class as the current page, then asks the host activity for its popup dialog
        // configuration; the cast requires the host to be a BaseFragmentActivity.
        PageRecorder.getInstance().recordPage(HomeFragment.class);
        BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) getActivity();
        baseFragmentActivity.getPopupWebDialogConfiguration();
    }
}
