/*
 * Shows a list of recommended users, lets the user tick some, and follows all ticked users with
 * one button. onCreate registers for bus events and builds the adapter, onCreateView inflates and
 * binds the views, and onViewCreated then loads the list and refreshes the current user's status;
 * the views must be bound before loading, because loading configures lvList. The list is wired
 * through a ListController that links the view, the DataManager's RecommendList, a load listener
 * and the adapter. A CacheClearEvent empties that list, and onDestroy unregisters from the bus.
 */
package com.evvarel.meiya.ui.main.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowProcess;
import com.evvarel.meiya.cmpts.data.list.RecommendList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.main.follow.event.FollowContentEvent;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.utils.ToastUtils;

public class FollowRecommendFragment extends BaseFragment {

    private static final String Tag = "FollowRecommendFragment";

    private DataManager mDataManager;

    RecommendUserAdapter mRecommendUserAdapter;
    @InjectView(R.id.lvList)
    MyListView lvList;
    @InjectView(R.id.btnStartFollow)
    Button btnStartFollow;

    RecommendList mRecommendList;
    /**
     * Built once per fragment; initListView configures it with the list view, data source,
     * listener and adapter, and then calls build.
     */
    ListController<User> mListController = new ListController<>();
    private FollowProcess mFollowProcess;
    /**
     * Non-null from construction, because hasFollowContent reads postCount even if
     * refreshUserStatuses has not finished or never ran.
     */
    protected UserStatus mUserStatus = new UserStatus();

    public static FollowRecommendFragment newInstance(Bundle arg) {
        FollowRecommendFragment fragment = new FollowRecommendFragment();
        if (arg != null) {
            fragment.setArguments(arg);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onEventMainThread receives CacheClearEvent only
        // while registered.
        EventBus2.getInstance().getBus().register(this);
        mRecommendUserAdapter = new RecommendUserAdapter(getContext());
        mFollowProcess = new FollowProcess();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout params from XML are not applied.
        View view = layoutInflater.inflate(R.layout.fragment_recommend_user, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreate because it uses lvList, which is only set once
        // ButterKnife.inject has run in onCreateView.
        getDataFromServer();
        if (getParentFragment() != null) {
            // The cast assumes any parent fragment is a FollowFragment; any other parent would
            // throw ClassCastException.
            FollowFragment mParent = (FollowFragment) getParentFragment();
            mParent.hideArrowIv();
        }
    }

    private void getDataFromServer() {
        Logger2.debug(Tag, "getDataFromServer");
        lvList.setLoadMoreEnable(false);  //recommend可以不要下拉加载更多
        // Must be assigned before initListView, which reads mDataManager to get the recommend
        // list.
        mDataManager = DataManager.getInstance(getActivity());

        initListView();
        refreshUserStatuses();
    }

    @OnClick(R.id.btnStartFollow)
    void onClickStartFollow() {
        Logger2.debug("recommendids", mRecommendUserAdapter.getCheckedIds());
        // 推荐达人一键关注人数统计
        StatsTracker.getInstance().trackRecommendCount(mRecommendUserAdapter.getCheckedCount());
        // getCheckedIds returns an empty string when nothing is ticked, so this branch runs only
        // with at least one id, for example "7,12".
        if (!StringUtils.isEmpty(mRecommendUserAdapter.getCheckedIds())) {
            FollowProcess.followUsers(mRecommendUserAdapter.getCheckedIds(), new ApiCallback(new FollowSuccessCallback(this)));
        } else {
            boolean isHasFollowUsers;
            // Without a parent fragment, the user counts as having no content, so the toast is
            // shown.
            if (getParentFragment() != null) {
                isHasFollowUsers = hasFollowContent();
            } else {
                isHasFollowUsers = false;
            }
            if (isHasFollowUsers) {
                EventBus2.getInstance().getBus().post(new FollowContentEvent());
            } else {
                ToastUtils.show("先关注才能看大家怎么美美哒");
            }
        }
    }

    /**
     * Does nothing if initListView never ran; otherwise it empties the list and saves the empty
     * state to its cache.
     */
    public void onEventMainThread(CacheClearEvent event) {
        if (mRecommendList != null) {
            mRecommendList.clear();
            mRecommendList.saveToCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().getBus().unregister(this);
    }

    protected void refreshUserStatuses() {
        User userMe = UserManager.getInstance().getCurrentUser();
        // When no user is logged in, no status is fetched and mUserStatus keeps its initial
        // values.
        if (userMe != null) {
            // The numeric id is turned into a string for the call; with bolts, onSuccess runs the
            // callback only if the task succeeds, and it runs on the UI thread.
            DataManager.getInstance(getActivity()).getFollowProcess().refreshByBolts(userMe.id + "")
                    .onSuccess(new RefreshStatusesCallback(this), bolts.Task.UI_THREAD_EXECUTOR);
        }
    }

    public boolean hasFollowContent() {
        // True only for a positive post count; zero or a negative count means no content.
        return mUserStatus.postCount > 0;
    }

    public void initListView() {
        mRecommendList = mDataManager.getRecommendList();
        // Each setter returns the controller so the calls can chain; build comes last, after every
        // part is set.
        mListController.setListView(lvList)
                .setDataSource(mRecommendList)
                .setLoadListener(new ListLoadListener(this))
                .setAdapter(mRecommendUserAdapter)
                .build();
        lvList.autoRefresh();
    }
}
