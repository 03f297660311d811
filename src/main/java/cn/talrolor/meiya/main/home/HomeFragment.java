/*
 * Home screen fragment: a banner, a header holding publishing items, and a pull-to-refresh list.
 * The list shows one HomeFeedList, merged with recommended users through SwapHomeList. The title
 * opens a filter popup, and changeFeeds maps the chosen filter to a list from MeiyaDataManager and
 * saves the choice. switchToFeeds loads that list from cache and may auto-refresh it. Refresh,
 * load-more and recommended-user updates all rebuild the SwapHomeList delegate and notify the
 * adapter. onCreate must run before onCreateView, which builds the views before initData selects
 * the saved filter. EventBus events handle goods being published and login or logout.
 */
package cn.talrolor.meiya.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.application.AppPreference;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.ToastUtil;
import com.evvarel.meiya.view.PtrListView;
import cn.talrolor.meiya.banner.MyBannerFragment;
import cn.talrolor.meiya.common.PageApi;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.data.http.HttpResult;
import cn.talrolor.meiya.data.list.HomeFeedList;
import cn.talrolor.meiya.data.list.RecommendUserList;
import cn.talrolor.meiya.data.observable.UiObserver;
import cn.talrolor.meiya.good.publish.GoodPublishManager;
import cn.talrolor.meiya.good.publish.GoodsPublishRequest;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.main.publish.PublishingLayout;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginManager;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;
import cn.talrolor.meiya.user.account.LogoutEvent;
import cn.talrolor.meiya.user.p.FollowProcess;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BaseFragment {
  public static final Logger logger = APP.loggerFactory.getLogger("HomeFragment");
  /**
   * Argument key read in onCreate; it defaults to true and controls whether the title is visible.
   */
  public static final String ARG_SHOW_TITLE = "show_title";

  TextView tvTitle;
  MyBannerFragment mMyBannerFragment;
  PtrListView ptrList;

  View vFeedsHeader;

  private MeiyaDataManager mDataManager;
  SwapHomeList mHomeList;
  HomeFeedList mFeeds;

  PageApi mPageApi;
  AppPreference mAppPreference;
  FollowProcess mFollowProcess;
  FollowManager mFollowManager;

  RecommendUserList mRecommendUsers;

  Observer mRecommendUsersObserver = new UiObserver(new Observer() {
    @Override
    public void update(Observable observable, Object o) {
      // Recommended users are merged only after the feeds have loaded at least once and are not
      // currently loading from the server; otherwise the list holds feeds alone.
      if(mFeeds.isLoadingFromServer() || !mFeeds.isEverLoaded()) {
        mHomeList.reinitDelegate(mFeeds, null);
      }else {
        mHomeList.reinitDelegate(mFeeds, mRecommendUsers);
      }
      mHomeListAdapter.notifyDataSetChanged();
    }
  });

  GoodPublishManager mGoodPublishManager;
  PublishingLayout mPublishingLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if(args != null) {
      isShowTitle = args.getBoolean(ARG_SHOW_TITLE, true);
    }

    mPageApi = new PageApi(getActivity());
    mFollowProcess = new FollowProcess();
    mFollowManager = new FollowManager(getActivity());

    // Paired with EventBus.getDefault().unregister(this) in onDestroy; the onEventMainThread methods receive events
    // between the two.
    EventBus.getDefault().register(this);

    mHomeList = new SwapHomeList();
    mDataManager = MeiyaDataManager.getInstance(getActivity());
    mRecommendUsers = mDataManager.getRecommendUserList();
    // This registration is undone in onDestroy.
    mRecommendUsers.addObserver(mRecommendUsersObserver);
    mRecommendUsers.checkCacheStatus();

    mAppPreference = new AppPreference(getActivity());
  }

  boolean isShowTitle = true;

  HomeListAdapter mHomeListAdapter;

  /**
   * An unrecognised filter, null included, shows the "all" list. The raw value is still saved, so
   * initData passes it again next time.
   */
  void changeFeeds(String filter, boolean refresh) {
    if("all".equals(filter)) {
      tvTitle.setText(R.string.label_home_filter_all);
      switchToFeeds(mDataManager.getAllFeedList(), refresh);
    }else if("recommend".equals(filter)) {
      tvTitle.setText(R.string.label_home_filter_recommend);
      switchToFeeds(mDataManager.getRecommendedFeedList(), refresh);
    }else if("followed".equals(filter)) {
      tvTitle.setText(R.string.label_home_filter_followed);
      switchToFeeds(mDataManager.getFollowedFeedList(), refresh);
    }else {
      tvTitle.setText(R.string.label_home_filter_all);
      switchToFeeds(mDataManager.getAllFeedList(), refresh);
    }

    mAppPreference.setHomeLastFilter(filter);
  }

  void switchToFeeds(final HomeFeedList mFeeds, final boolean refresh) {
    // Selecting the list already shown does nothing here, even with refresh true: there is no
    // scroll reset and no reload.
    if(this.mFeeds == mFeeds) {
      return;
    }
    // The load-more indicator stays on until the cache continuation below clears it.
    ptrList.setLoadingMore(true);
    this.mFeeds = mFeeds;
    if (ptrList != null) {
      ptrList.getListView().setSelection(0);
    }
    // The parameter shadows the field, so the continuation reads HomeFragment.this.mFeeds. If
    // another switch happens before this task finishes, it rebuilds from the newest list.
    this.mFeeds.getRefreshingFromCacheTask().continueWith(new Continuation<Void, Object>() {
      @Override
      public Object then(Task<Void> task) throws Exception {
        if(ptrList != null) {
          ptrList.setLoadingMoreFinished();
        }

        // Show recommended users only for fresh cached feeds; otherwise reload from the server.
        if(HomeFragment.this.mFeeds.isCacheExpire() || refresh) {
          if (ptrList != null) {
            ptrList.autoRefresh();
          }
          // Recommended users are left out while an auto-refresh is pending; refreshData adds them
          // back when it succeeds.
          mHomeList.reinitDelegate(HomeFragment.this.mFeeds, null);
        }else {
          mHomeList.reinitDelegate(HomeFragment.this.mFeeds, mRecommendUsers);
        }

        if(mHomeListAdapter != null) {
          mHomeListAdapter.notifyDataSetChanged();
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  void loadMoreFeeds() {
    logger.debug("loadMoreFeeds: ");
    // When task.isFaulted() holds, task.getError() is the error and only an HttpException shows a toast. The
    // finally ends the load-more spinner on both paths, including the early return.
    mFeeds.loadMoreFromServer().continueWith(new Continuation<HttpResult, Object>() {
      @Override
      public Object then(Task<HttpResult> task) throws Exception {
        logger.debug("loadMoreFeeds: finished. ");
        try {
          if(task.isFaulted()) {
            Exception e = task.getError();
            checkAndShowHttpException(e);
            logger.errorWithThrowable("loadMoreFeeds: ", e);
            return null;
          }

          HttpResult r = task.getResult();
          // The list is marked finished only when the server reports that loading is complete.
          if(ptrList != null && r.loadComplete ) {
            ptrList.setFinished(true);
          }
          mHomeList.reinitDelegate(mFeeds, mRecommendUsers);
          if(mHomeListAdapter != null) {
            mHomeListAdapter.notifyDataSetChanged();
          }
        }finally {
          if(ptrList != null) {
            ptrList.setLoadingMoreFinished();
          }
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  void checkAndShowHttpException(Exception e) {
    // Only an HttpException produces a toast, showing its message; other errors are only logged by
    // the callers.
    if(HttpException.class.isInstance(e)) {
      HttpException http = (HttpException)e;
      ToastUtil.showToast(http.message);
    }
  }

  private void refreshData() {
    // Banners, recommended users and feeds refresh at the same time. Only the feed result is
    // handled here, and recommended users arrive through mRecommendUsersObserver.
    mMyBannerFragment.refreshBanners();

    mRecommendUsers.refreshFromServer();

    mFeeds.refreshFromServer().continueWith(new Continuation<HttpResult, Object>() {
      @Override
      public Object then(Task<HttpResult> task) throws Exception {
        try {
          if(task.isFaulted()) {
            Exception e = task.getError();
            checkAndShowHttpException(e);
            logger.errorWithThrowable("refreshData: ", e);
            return null;
          }

          HttpResult r = task.getResult();
          if(ptrList != null && r.loadComplete) {
            ptrList.setFinished(true);
          }
          mHomeList.reinitDelegate(mFeeds, mRecommendUsers);
          if(mHomeListAdapter != null) {
            mHomeListAdapter.notifyDataSetChanged();
          }
        }finally {
          // Runs on success, on failure and after the early return, so the pull-to-refresh
          // indicator always stops.
          if (ptrList != null) {
            ptrList.setRefreshingComplete();
          }
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  public static final String TAG = "HomeFragment";

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    mRecommendUsers.deleteObserver(mRecommendUsersObserver);
    // mPublishingLayout is created in initView, so this relies on onCreateView having run.
    mPublishingLayout.stopRefreshTimer();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Loger.warn(TAG, "onCreateView");
    View view = inflater.inflate(R.layout.home_fragment, container, false);
    // initView must come first, because changeFeeds in initData uses tvTitle and ptrList.
    initView(view);
    initData();

    return view;
  }

  private void initView(View view) {
    Loger.warn(TAG, "initView");

    ptrList = (PtrListView) view.findViewById(R.id.feeds_list);

    // The list is passed as parent only for layout params; the header is attached later by
    // addHeaderView.
    vFeedsHeader = LayoutInflater.from(getActivity()).inflate(R.layout.home_feeds_header, ptrList.getListView(), false);

    this.mGoodPublishManager = GoodPublishManager.getInstance(getActivity());

    mPublishingLayout = new PublishingLayout(getActivity());
    mPublishingLayout.setContainer((LinearLayout)vFeedsHeader.findViewById(R.id.publish_list_ll));

    // This must follow the header inflation above, because initFeedsListView adds vFeedsHeader to
    // the list.
    initFeedsListView();

    mMyBannerFragment = MyBannerFragment.newInstance(1, ViewSize.fromDimenRes(R.dimen.banner_height).getPixels());
    // commitAllowingStateLoss lets the banner transaction go through even if the activity's state
    // has already been saved.
    getChildFragmentManager().beginTransaction().replace(R.id.banners, mMyBannerFragment, "Banner").commitAllowingStateLoss();

    view.findViewById(R.id.fragment_home_search_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view2) {
        MyWebActivity.start(getActivity(), Global.Url.searchPageUrl, "搜索");
      }
    });
    setupTitle(view);
  }

  private void setupTitle(View view) {
    tvTitle = (TextView) view.findViewById(R.id.title_tv);
    tvTitle.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
    tvTitle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view2) {
        showFilterPopupWindow(view2);
      }
    });
  }

  private void showFilterPopupWindow(View anchor) {
    // A new popup is built on every title click. Options are added in order, so all, recommend and
    // followed sit at positions 0, 1 and 2, and each forces a refresh.
    FilterPopupWindow fpw = new FilterPopupWindow(getActivity());
    fpw.setAnchorView(anchor);
    fpw.addOption(getString(R.string.menu_home_filter_all), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changeFeeds("all", true);
      }
    }).addOption(getString(R.string.menu_home_filter_recommend), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        changeFeeds("recommend", true);
      }
    }).addOption(getString(R.string.menu_home_filter_followed), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The followed list needs a login. Without one a LoginDialog opens, and LoginSuccessEvent
        // may switch to followed later.
        if(!AppHelper.isLoggedIn()) {
          LoginDialog dlg = new LoginDialog(getActivity(), "home_show_followed");
          dlg.show();
        }else {
          changeFeeds("followed", true);
        }
      }
    });
    fpw.show();
  }

  private void initData() {
    String filter = mAppPreference.getHomeLastFilter();
    // refresh is false, so cached feeds are shown and a server reload happens only if the cache
    // has expired.
    changeFeeds(filter, false);
  }

  @Override
  public void onResume() {
    super.onResume();
    mRecommendUsers.checkCacheStatus();
    mHomeListAdapter.notifyDataSetChanged();
  }

  private void initFeedsListView() {
    mHomeListAdapter = new HomeListAdapter(getActivity());
    mHomeListAdapter.setItems(mHomeList);
    ListView listView = ptrList.getListView();

    // The header is added before setAdapter, which older Android versions require.
    listView.addHeaderView(vFeedsHeader);
    listView.setAdapter(mHomeListAdapter);
    ptrList.getPtrLayout().disableWhenHorizontalMove(true);
    ptrList.setListViewHandler(new PtrListView.PtrListViewHandler() {
      @Override
      public void onLoadMore() {
        loadMoreFeeds();
      }

      @Override
      public void onRefresh() {
        refreshData();
      }
    });

    ptrList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header rows and non-Feed rows such as recommended users fail this check, so only Feed
        // rows open a page.
        if (ptrList.getListView().getItemAtPosition(position) instanceof Feed) {
          Feed feed = (Feed) ptrList.getListView().getItemAtPosition(position);
          mPageApi.open(feed);
        }
      }
    });

    mHomeListAdapter.setListener(mFollowManager);

    mHomeListAdapter.notifyDataSetChanged();

  }


  /**
   * The publish request is started and shown in the header's publishing container, and the list
   * scrolls to the top so it is visible.
   */
  public void onEventMainThread(GoodProcess.GoodPublishEvent<GoodsPublishRequest> event) {
    mGoodPublishManager.publish(event.value);
    mPublishingLayout.addItem(event.value);
    ptrList.getListView().smoothScrollToPosition(0);
    mHomeListAdapter.notifyDataSetChanged();
  }

  public void onEventMainThread(LoginSuccessEvent event) {
    // The followed list is shown only when LoginManager reports isShowFollowed; otherwise the
    // current list stays.
    if(LoginManager.getInstance(getActivity()).isShowFollowed()) {
      changeFeeds("followed", false);
    }
  }

  public void onEventMainThread(LogoutEvent event) {
    // After logout the view falls back to "all" only if the followed list is showing.
    if(mFeeds == mDataManager.getFollowedFeedList()) {
      changeFeeds("all", false);
    }
  }

}
