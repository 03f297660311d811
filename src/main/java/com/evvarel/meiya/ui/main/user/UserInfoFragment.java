/*
 * Shows one user's profile page: a title bar, a header presenter, and a pull-to-refresh list that
 * switches between that user's published list and favorite list. onCreate reads the user id from
 * the arguments and takes the lists and caches for that id from DataManager. It also registers the
 * follow observer, EventBus and the feed watcher, and onDestroy removes all three. onViewCreated
 * builds the header presenter first, because the scroll presenter, the list setup and the async
 * refreshes all rely on it. User info and statuses arrive through bolts tasks whose continuations
 * run on the UI thread. EventBus events then trigger status refreshes, a server refresh of user
 * info, or a list auto-refresh.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.DataRefreshEvent;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.list.FavoriteList;
import com.evvarel.meiya.cmpts.data.list.PublishedList;
import com.evvarel.meiya.cmpts.data.map.UserCacheMap;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.data.watcher.FeedChangesWatcher;
import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.settings.SettingsHelper;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.observable.ObserverWrapper;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.FeedModel;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.SingleFragmentActivity;
import com.evvarel.meiya.ui.good.detail.GoodDetailCommentPresenter;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.danmu.DanmuPresenter;
import com.evvarel.meiya.ui.good.list.listdetail.event.GoodListUpdateEvent;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.main.follow.event.FollowContentEvent;
import com.evvarel.meiya.ui.main.user.event.UserInfoRefreshEvent;
import com.evvarel.meiya.ui.main.user.adapter.UserInfoFeedListAdapter;
import com.evvarel.meiya.ui.main.user.adapter.UserPublishedAdapter;
import com.evvarel.meiya.ui.main.user.header.BaseUserInfoHeaderPresenter;
import com.evvarel.meiya.ui.main.user.header.OtherUserHeaderPresenter;
import com.evvarel.meiya.ui.main.user.header.UserHeaderPresenter;
import com.evvarel.meiya.ui.settings.SettingsFragment;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;
import com.evvarel.meiya.view.dialog.MeiyaDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.Observer;

public class UserInfoFragment extends BaseFragment {

    /**
     * Argument key for the shown user's id; onCreate reads it with a default of 0.
     */
    public static final String ARG_USER_ID = "user_id";
    /**
     * Also passed as the tag to FollowManager.
     */
    public static final String TAG = "UserInfoFragment";

    @InjectView(R.id.rlContent)
    SoftKeyboardListenedRelativeLayout rlContent;
    @InjectView(R.id.rlPinkTitleBar)
    RelativeLayout rlPinkTitleBar;
    @InjectView(R.id.ivPinkBack)
    ImageView ivPinkBack;
    @InjectView(R.id.ivPinkSettings)
    ImageView ivPinkSettings;
    @InjectView(R.id.tvPinkTitle)
    TextView tvPinkTitle;
    @InjectView(R.id.ivTitleTalentV)
    FrescoWrapContentImageView ivTitleTalentV;
    @InjectView(R.id.ivUserReportPink)
    ImageView ivUserReportPink;

    /**
     * Bound to the layout id lvList; it serves as both the list and its pull-to-refresh layout.
     */
    @InjectView(R.id.lvList)
    MyListView ptrList;

    /**
     * A single controller is shared by both tabs; changeListContent swaps its adapter and data
     * rather than creating a new one.
     */
    ListController<Feed> mListController = new ListController<>();

    protected UserInfoFeedListAdapter mUserInfoFeedListAdapter;
    protected UserPublishedAdapter mUserPublishedAdapter;

    protected BaseUserInfoHeaderPresenter mBaseUserInfoHeaderPresenter;
    private DanmuPresenter mDanmuPresenter;

    private PublishedList mPublished;
    private FavoriteList mFavorites;

    /**
     * Stays 0 until onCreate, and also becomes 0 when the arguments carry no id.
     */
    protected int mUserId = 0;
    protected User mUser;

    PageApi mPageApi;

    private UserCacheMap mUserCacheMap;
    private UserStatusCacheMap mUserStatusCacheMap;
    private FollowManager mFollowManager;
    private UserListScrollAnimationPresenter mUserListScrollAnimationPresenter;

    protected MeiyaDialogHelper mMeiyaDialogHelper;

    GoodDetailCommentPresenter mGoodDetailCommentPresenter;
    /**
     * Created once per fragment so that the same instance is added in onCreate and removed in
     * onDestroy; deleteObserver matches by reference.
     */
    Observer mFollowObserver = new ObserverWrapper(new FollowObserver(this));

    /**
     * Its data is kept pointing at whichever list is currently shown, as set in setupListView and
     * changeListContent.
     */
    private FeedChangesWatcher mFeedChangesWatcher = new FeedChangesHandler(this);
    protected UserStatus mUserStatus = new UserStatus();
    private FrescoImageLoader mImageLoader;

    /**
     * Opens the fragment in its own host activity, with the same single-entry arguments that
     * createArgs builds.
     */
    public static void startAsActivity(Context context, int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_USER_ID, userId);
        SingleFragmentActivity.start(context, UserInfoFragment.class, bundle);
    }

    public static UserInfoFragment create(int userId) {
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(createArgs(userId));
        return fragment;
    }

    public static Bundle createArgs(int userId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_USER_ID, userId);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageApi = new PageApi(getActivity());
        mImageLoader = new FrescoImageLoader();
        mMeiyaDialogHelper = new MeiyaDialogHelper(getActivity());
        // A missing or absent argument yields 0, which then keys the lists and caches below.
        mUserId = new BundleReader(getArguments()).getInt(ARG_USER_ID, 0);
        DataManager dataManager = DataManager.getInstance(getActivity());
        // Both lists are fetched per user id, so a fragment only ever sees one user's favorites
        // and published items.
        mFavorites = dataManager.getFavoriteList(mUserId);
        mPublished = dataManager.getPublishedList(mUserId);
        mUserCacheMap = dataManager.getUserCacheMap();
        mUserStatusCacheMap = dataManager.getUserStatusCacheMap();
        mFollowManager = new FollowManager(getActivity(), TAG);
        mFollowManager.addObserver(mFollowObserver);
        // Registration makes the onEventMainThread handlers below receive events. They keep
        // receiving them until onDestroy, which is after the views are reset.
        EventBus.getDefault().register(this);
        mFeedChangesWatcher.register();

        // The id is turned into a string by concatenation, for example 42 becomes "42".
        StatsTracker.getInstance().onUserPageShow(mUserId + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_user_fragment, container, false);
        // Injection must come before DanmuPresenter is built, since that presenter takes the
        // injected ptrList.
        ButterKnife.inject(this, view);
        mDanmuPresenter = new DanmuPresenter(ptrList);
        addPresenterOnCreate(mDanmuPresenter, savedInstanceState);

        mGoodDetailCommentPresenter = new GoodDetailCommentPresenter(getParentActivity(), view);
        addPresenterOnCreate(mGoodDetailCommentPresenter, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the next lines, which call mBaseUserInfoHeaderPresenter directly. The
        // item click handler and changeListContent also rely on it later.
        setHeaderPresenter(view);
        // Created before refreshUserInfo, whose continuation calls bindUser on it once the user
        // arrives.
        mUserListScrollAnimationPresenter = new UserListScrollAnimationPresenter(this, mImageLoader);
        mBaseUserInfoHeaderPresenter.loadPublishedTutors();

        setupListView();
        mBaseUserInfoHeaderPresenter.setFollowListener(mFollowManager);

        // Both calls return at once; their results are applied later on the UI thread by the
        // continuations.
        refreshUserInfo();
        refreshUserStatuses();
        mBaseUserInfoHeaderPresenter.loadLivingInfo();
        setupTitleBar();
        setTitleBarListener();
        ptrList.getListView().setVerticalScrollBarEnabled(false);
        ptrList.getPtrLayout().disableWhenHorizontalMove(true);
    }


    protected void setHeaderPresenter(View view) {
        // isSelf chooses the header: the own-profile presenter for the logged-in user, the
        // other-user presenter for anyone else.
        if (isSelf()) {
            mBaseUserInfoHeaderPresenter = new UserHeaderPresenter(view, mUserId, this, true);
        } else {
            mBaseUserInfoHeaderPresenter = new OtherUserHeaderPresenter(view, mUserId, this);
        }
    }

    /**
     * Back is always shown and settings always hidden here. Report appears only when viewing
     * someone else's profile.
     */
    protected void setupTitleBar() {
        ivPinkBack.setVisibility(View.VISIBLE);
        ivPinkSettings.setVisibility(View.GONE);
        ivUserReportPink.setVisibility(!isSelf() ? View.VISIBLE : View.GONE);
    }

    private void setTitleBarListener() {
        rlPinkTitleBar.setOnClickListener(new TitleBarClickListener(this));
        ivPinkBack.setOnClickListener(new BackClickListener(this));
        ivPinkSettings.setOnClickListener(new SettingsClickListener(this));
        ivUserReportPink.setOnClickListener(new ReportClickListener(this));
    }


    protected boolean isSelf() {
        // Compares against the logged-in user's id from UserManager.
        return mUserId == UserManager.getInstance().getUserId();
    }

    protected void notifyListDataSetChanged() {
        // Hands PostChangesHandler to the UI thread, so this can be called from any thread.
        getActivity().runOnUiThread(new PostChangesHandler(this));
    }

    /**
     * The header's published/favorite tabs switch the list below them.
     */
    public void showUserPostsTab(boolean showPublished) {
        // The tab choice goes straight to changeListContent, which may ignore it while the list is
        // busy.
        changeListContent(showPublished);
    }

    public boolean isLoading() {
        // The list counts as loading whenever ptrList is not idle, for example during a pull
        // refresh or a page load.
        return !ptrList.isIdle();
    }


    /**
     * 切换发布列表和收藏列表
     */
    public void changeListContent(boolean showPublished) {
        // A switch is dropped while the list is busy, so a running load never finishes into the
        // other tab's adapter.
        if (!ptrList.isIdle()) {
            return;
        }

        mBaseUserInfoHeaderPresenter.updateTutorialsVisibility();
        if (showPublished) {
            // setAdapter and setData return the controller, so the adapter and its matching list
            // are swapped together before load.
            mListController.setAdapter(mUserPublishedAdapter).setData(mPublished);
        } else {
            mListController.setAdapter(mUserInfoFeedListAdapter).setData(mFavorites);
        }
        mListController.load();
        // The watcher follows the same list that was just loaded.
        mFeedChangesWatcher.setData(showPublished ? mPublished : mFavorites);
        // Stats get "publish" for the published tab and "collect" for favorites.
        String publishType = showPublished ? "publish" : "collect";
        StatsTracker.getInstance().onUserListTabChange(publishType);
        // Runs after load has been started, so the header can update its empty view for the newly
        // selected list.
        mBaseUserInfoHeaderPresenter.updateEmptyView();
    }


    private void setupListView() {
        // The activity is cast to BaseFragmentActivity, so this fragment must be hosted by one.
        GoodSharePresenter goodSharePresenter = new GoodSharePresenter((BaseFragmentActivity) getActivity());
        mUserInfoFeedListAdapter = new UserInfoFeedListAdapter(getActivity(), goodSharePresenter);
        // LogoutCallback is the favorites adapter's listener for clicks meant to open comments.
        mUserInfoFeedListAdapter.setOnClickToCommentListener(new LogoutCallback(this));

        // Published items are laid out in three columns (a row holds three) with spacing 3.
        mUserPublishedAdapter = new UserPublishedAdapter(getActivity(), ScreenUtils.builder().setColumnCount(3).setSpacing(3).build());

        // The favorites adapter is told whose page it is showing.
        mUserInfoFeedListAdapter.setCurrentShowUserId(mUserId);
        // The one-time wiring of list view, load callback and republish listener happens here. The
        // published tab is the starting state, and later switches only replace adapter and data.
        mListController.setAdapter(mUserPublishedAdapter).setData(mPublished).setListView(ptrList).setLoadCallback(new ListLoadCallback(this)).setOnRepublishClickListener(new RepublishClickListener(this)).load();
        // Matches the initial published data given to the controller above.
        mFeedChangesWatcher.setData(mPublished);

        ptrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics agent is notified first, before any of the click handling.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The item comes from the inner ListView at the clicked position and is
                // null-checked before use.
                Feed feed = (Feed) ptrList.getListView().getItemAtPosition(position);
                if (feed != null) {
                    FeedModel feedModel = feed.getModel();
                    if (feedModel != null) {
                        // A deleted item only shows a notice when the favorites tab is active. On
                        // the published tab it falls through to the normal handling.
                        if (feedModel.isDeleted() && !mBaseUserInfoHeaderPresenter.isShowingPublished()) {
                            onFavoriteFeedIsDeleted(feed);
                        } else {
                            // Feeds that are not goods open through PageApi. Goods are not opened
                            // here; only their id is tracked, as a string.
                            if (!feed.isGood()) {
                                mPageApi.openFeed(feed);
                            }
                            if (feed.isGood()) {
                                Good good = (Good) feedModel;
                                StatsTracker.getInstance().onUserGoodClick(String.valueOf(good.id));
                            }
                        }
                    }
                }
            }
        });
        // The same header object is both the refresh header view and a UI handler, so it reacts to
        // the pull states it displays.
        UserPtrHeader userPtrHeader = new UserPtrHeader(getActivity());
        ptrList.getPtrLayout().setHeaderView(userPtrHeader);
        ptrList.getPtrLayout().addPtrUIHandler(userPtrHeader);
    }

    public void autoRefresh() {
        ptrList.autoRefresh();
    }

    protected PublishedList getPublished() {
        return mPublished;
    }

    protected FavoriteList getFavorites() {
        return mFavorites;
    }

    /**
     * The default reaction to a deleted favorite is a short toast; subclasses can override it.
     */
    protected void onFavoriteFeedIsDeleted(Feed feed) {
        ToastUtils.showShort("原内容已被删除");
    }

    protected void refreshUserStatusesFromServer() {
        // Same request as refreshUserStatuses, with the user id as a string; only the continuation
        // that handles the result differs.
        mUserStatusCacheMap.refreshByBolts(mUserId + "").onSuccess(new UserStatusesFromServerContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    protected void refreshUserStatuses() {
        mUserStatusCacheMap.refreshByBolts(mUserId + "").onSuccess(new UserStatusesContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    public void refreshUserInfo() {
        // Uses getByBolts, whereas refreshUserInfoFromServer uses refreshByBolts; both continue on
        // the UI thread.
        mUserCacheMap.getByBolts(mUserId).onSuccess(new UserInfoContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }


    /**
     * Empty hook called just before the title views update, for subclasses.
     */
    protected void onUserRefreshed(User user) {

    }

    final void refreshUserInfoViewsByResponse(User user) {
        // A null user leaves every view untouched.
        if (user != null) {
            onUserRefreshed(user);
            tvPinkTitle.setText(user.username);
            // The talent badge is made INVISIBLE rather than GONE, so it keeps its space in the
            // title bar.
            ivTitleTalentV.setVisibility(user.isTalent() ? View.VISIBLE : View.INVISIBLE);
            SettingsHelper.getInstance(getActivity()).showTalentIcon(ivTitleTalentV, mUser);
            mBaseUserInfoHeaderPresenter.setUser(user);
            mUserListScrollAnimationPresenter.bindUser(user);
        }
    }


    public void refreshUserInfoFromServer() {
        // Falls back to the shared DataManager cache when onCreate has not set the field yet.
        if (mUserCacheMap == null) {
            mUserCacheMap = DataManager.getInstance().getUserCacheMap();
        }
        mUserCacheMap.refreshByBolts(mUserId).onSuccess(new UserInfoFromServerContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }


    public boolean isPublishListEmpty() {
        // Emptiness is judged by the adapter's item count, not by the list data itself.
        return mUserPublishedAdapter.getCount() == 0;
    }

    public boolean isFavoriteListEmpty() {
        return mUserInfoFeedListAdapter.getCount() == 0;
    }


    public void onClickBack() {
        getActivity().onBackPressed();
    }

    public void onClickSettings() {
        SettingsFragment.startAsActivity(getActivity());
        StatsTracker.getInstance().onSettingsClick();
    }

    /**
     * The sheet has four rows: a gray title, two pink report options, and a gray cancel row. The
     * title and cancel rows have no listener.
     */
    public void onclickReport() {
        new BottomSheetDialog(getContext())
                .addItemNoDivider(getResources().getString(R.string.report_dialog_title), getResources().getColor(R.color.text_gray_light), null)
                .addPinkItem(getResources().getString(R.string.report_publish_violation), new ReportPublishClickListener(this))
                .addPinkItem(getResources().getString(R.string.report_comment_violation), new ReportCommentClickListener(this))
                .addItem(getResources().getString(R.string.report_cancel), getResources().getColor(R.color.text_gray_light), null)
                .buildAndShow();
    }

    final void postReport(int type) {
        // Reports the shown user with the target type "User" and the chosen report type. The call
        // is queued asynchronously and ReportCallback receives the outcome.
        RestClient.getInstance().getApiService().postReports(mUserId, "User", type).enqueue(new ReportCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the shared list controller resume whichever list is currently set on it.
        mListController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Refreshes statuses and redraws the favorites adapter. The header's empty view is then
     * recomputed.
     */
    public void onEventMainThread(final DataRefreshEvent event) {
        refreshUserStatuses();
        mUserInfoFeedListAdapter.notifyDataSetChanged();
        mBaseUserInfoHeaderPresenter.updateEmptyView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, while EventBus registration lasts until onDestroy.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate, in the same order.
        mFollowManager.deleteObserver(mFollowObserver);
        EventBus.getDefault().unregister(this);
        mFeedChangesWatcher.unregister();
        mImageLoader.release();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The header presenter only exists once onViewCreated has run, so results arriving before
        // that are not forwarded.
        if (mBaseUserInfoHeaderPresenter != null) {
            mBaseUserInfoHeaderPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void onEventMainThread(GoodListUpdateEvent event) {
        // ptrList is null after onDestroyView, yet this handler can still fire until onDestroy
        // unregisters it.
        if (ptrList != null) {

            ptrList.invalidate();
            ptrList.requestLayout();
            // Re-lays out the list and then starts a refresh, calling autoRefresh with true.
            ptrList.autoRefresh(true);
        }

    }

    /**
     * Data changes and follow changes both only reload the user statuses.
     */
    public void onEventMainThread(DataChangeEvent event) {
        refreshUserStatuses();
    }

    public void onEventMainThread(FollowContentEvent event) {
        refreshUserStatuses();
    }


    /**
     * Unlike refreshUserInfo, this forces a server refresh of the user.
     */
    public void onEventMainThread(UserInfoRefreshEvent event) {
        refreshUserInfoFromServer();
    }

}
