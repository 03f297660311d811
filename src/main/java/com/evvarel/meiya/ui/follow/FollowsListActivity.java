/*
 * Lists one user's fans, new fans or followed items and keeps that list in step with follow
 * changes. The static starters open it with a user id and a mode. onBaseCreate reads both, then
 * sets up the title, empty texts, list data, FollowManager, empty view and adapter, each step
 * using fields set by earlier ones. Fans and new-fans modes both load the fans list from
 * DataManager. DataChangeEvent instances arrive through EventBus on a background thread, where the
 * cached list is edited before UI work is posted with runOnUiThread.
 */
package com.evvarel.meiya.ui.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.follow.FollowManager;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.event.DataChangeEvent;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.data.MeiyaPageList;
import com.evvarel.meiya.library.list.data.flat.Filter;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Follow;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.topicables.TopicablesActivity;
import com.evvarel.meiya.ui.main.user.UserInfoFragment;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.EmptyViewHelper;

import de.greenrobot.event.EventBus;

public class FollowsListActivity extends BaseActivity {
    private static final String TAG = "FollowsListActivity";
    private static final String EXTRA_FOLLOW_ID = "FOLLOW_ID";
    public static final String EXTRA_FOLLOW_MODE = "FOLLOW_MODE";

    // Views
    MyListView lvList;
    // Data
    FollowManager mFollowManager;
    MeiyaPageList<Follow> mFollowList;
    private int mFollowId;
    /**
     * Values match the MODE constants of FollowsListAdapter; 2 is new fans.
     */
    int mFollowMode; // 0 for fans，1 for follow
    FollowsListAdapter mAdapter;
    private String mLoadNullTitle;
    private String mLoadNullSubTitle;
    /**
     * Ties the list view, adapter and page list together once initListView calls build.
     */
    ListController<Follow> mListController = new ListController<>();


    public static void startFansList(int userId) {
        FollowsListActivity.start(userId, 0);
    }

    public static void startStarList(int userId) {
        FollowsListActivity.start(userId, 1);
    }

    public static void startNewFansList(int userId)
    {
        FollowsListActivity.start(userId, 2);
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set: the
     * framework requires it outside an activity context.
     */
    private static void start(int userId, int followMode) {
        Intent i = new Intent(APP.getInstance(), FollowsListActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_FOLLOW_ID, userId);
        i.putExtra(EXTRA_FOLLOW_MODE, followMode);
        APP.getInstance().startActivity(i);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_list_with_null);
        getBaseTitleBar().showDivideLine();
        lvList = (MyListView) findViewById(R.id.lvList);

        Intent intent = getIntent();
        if (null != intent)
        {
            // Missing extras fall back to 0, meaning fans mode for user id 0.
            mFollowId = intent.getIntExtra(EXTRA_FOLLOW_ID, 0);
            mFollowMode = intent.getIntExtra(EXTRA_FOLLOW_MODE, 0);
        }

        // updateLoadNullLabel must run before initEmpty, which reads the labels. initFollowList
        // and initFollowManager must run before initListView, which hands mFollowList and
        // mFollowManager to the adapter and controller.
        updateTitleBar();
        updateLoadNullLabel();
        initFollowList();
        initFollowManager();
        initEmpty();
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListView() {
        // mFollowManager also serves as the adapter's follow-button click listener.
        mAdapter = new FollowsListAdapter(getBaseContext(), mFollowMode, mFollowManager);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the loaded follows are ignored.
                if (mFollowList != null && position < mFollowList.size()) {
                    Follow follow = (Follow) lvList.getListView().getItemAtPosition(position);

                    if (follow.isUser()) {
                        int userId;
                        User user = null;
                        // A fans-list row carries the user in follow.fan; a followed row carries
                        // it in follow.model.
                        if (isFansMode()) {
                            user = follow.fan;
                        } else {
                            user = (User) follow.model;
                        }
                        if(user==null) return;


                        if (user.isDeleted()) {
                            ToastUtils.show("帐号已删除");
                            return;
                        }

                        userId = user.id;
                        UserInfoFragment.startAsActivity(FollowsListActivity.this, userId);
                    }

                    // Checked separately from isUser; a deleted topic only shows a toast.
                    if (follow.isTopic()) {
                        Topic t = (Topic) follow.model;
                        if (t == null) return;
                        if (t.isDeleted()) {
                            ToastUtils.show("话题已删除");
                        } else {
                            TopicablesActivity.start(FollowsListActivity.this, t.id);
                        }
                    }
                }
            }
        });
        // New-fans mode loads as a single page; other modes page normally.
        mListController.setListView(lvList).setAdapter(mAdapter).setPageList(mFollowList).setSinglePage(mFollowMode == FollowsListAdapter.MODE_NEW_FANS).build();
        lvList.autoRefreshWithProgress();
    }

    private void initEmpty() {
        EmptyViewHelper helper = new EmptyViewHelper();
        helper.attach(lvList.getEmpty());
        helper.setEmptyText(false, mLoadNullTitle, mLoadNullSubTitle);
    }

    private void initFollowManager() {
        // The tag names the activity, user id and mode, for example FollowsListActivity 42, 1 for
        // user 42's followed list.
        mFollowManager = new FollowManager(this, TAG + " " + mFollowId + ", " + mFollowMode);
    }

    private void initFollowList() {
        DataManager dataManager = DataManager.getInstance(this);
        // New-fans mode also lands here, so it shows the fans list with only its title, layout and
        // single-page loading differing.
        if (isFansMode()) {
            mFollowList = dataManager.getFansList(mFollowId);
        } else {
            mFollowList = dataManager.getStarList(mFollowId);
        }

        addUiObserver(mFollowList, new FollowListObserver(this));

    }

    final boolean isFansMode() {
        return mFollowMode == FollowsListAdapter.MODE_FANS || mFollowMode == FollowsListAdapter.MODE_NEW_FANS;
    }

    private boolean isFollowMode() {
        return mFollowMode == FollowsListAdapter.MODE_STAR;
    }


    private void updateTitleBar() {
        if (mFollowMode == FollowsListAdapter.MODE_FANS) {
            getBaseTitleBar().setTitleText(getResources().getString(R.string.text_fans));
        } else if(mFollowMode == FollowsListAdapter.MODE_NEW_FANS) {
            getBaseTitleBar().setTitleText(getResources().getString(R.string.title_new_fans));

        }else{
            getBaseTitleBar().setTitleText(getResources().getString(R.string.text_star));
        }
        setPageNameWithTitleBarText();
    }

    private void updateLoadNullLabel() {
        if (mFollowMode == FollowsListAdapter.MODE_STAR) {
            // The ids are compared as text. A match means the viewer is looking at their own list
            // and gets the self-specific empty texts.
            if ((mFollowId + "").equals(UserManager.getInstance().getCurrentUserId() + "")) {
                mLoadNullTitle = getResources().getString(R.string.star_userself_null_1);
                mLoadNullSubTitle = getResources().getString(R.string.star_userself_null_2);
            } else {
                mLoadNullTitle = getResources().getString(R.string.star_null);
                // Other users' lists show only a title, with an empty subtitle.
                mLoadNullSubTitle = "";
            }
        } else {
            if ((mFollowId + "").equals(UserManager.getInstance().getCurrentUserId() + "")) {
                mLoadNullTitle = getResources().getString(R.string.fans_userself_null_1);
                mLoadNullSubTitle = getResources().getString(R.string.fans_userself_null_2);
            } else {
                mLoadNullTitle = getResources().getString(R.string.fans_null);
                mLoadNullSubTitle = "";
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows on return, since follow states in the list may have changed while away.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 数据变更事件
     */
    public void onEventBackgroundThread(DataChangeEvent event) {
        /*
        * 3种情况：
        * 1. 用户自己的关注列表 - 收藏和取关，一律做删除行处理
        * 2. 别人的粉丝列表 - 关注，刷新关注状态
        * 3. 别人的收藏列表 - 收藏和取关，一律只做刷新状态处理
        * */
        Filter<Follow> filter;
        // The filter picks the follow that the event refers to: StarUserFilter in followed mode,
        // FanUserFilter in both fans modes.
        if (isFollowMode()) { // 收藏or取关
            filter = new StarUserFilter(this, event);
        } else {    // 关注 or 取关
            filter = new FanUserFilter(this, event);
        }
        // 1. 用户自己的关注列表 - 收藏和取关，一律做删除行处理
        if (isFollowMode() && UserManager.getInstance().getCurrentUserId() == mFollowId) { // 当前处于user自身收藏列表下，且id等于自身id
            // 处理收藏
            if (event.followed) {
                // Additions are left entirely to FollowAddedRunnable on the UI thread; the list is
                // not edited here.
                runOnUiThread(new FollowAddedRunnable(this));
            } else {
                // 处理取关
                Follow removeFollow = mFollowList.filterUnique(filter);
                // The matching row is removed by key and the cache is saved here on the background
                // thread; only the refresh is posted to the UI thread.
                if (removeFollow != null) {
                    mFollowList.removeByKey(removeFollow.getKey());
                    mFollowList.saveToCache();
                    runOnUiThread(new FollowRemovedRunnable(this));
                }
            }
        } else {    // 2和3 别人的粉丝列表和收藏列表
            // For other lists the row stays and only its user's follow status changes. The user is
            // follow.model in followed mode and follow.fan in fans mode.
            Follow follow = mFollowList.filterUnique(filter);
            if (follow != null) {
                User user = null;
                if (follow.isUser()) {
                    if (isFollowMode()) {
                        user = (User) follow.model;
                    } else {
                        user = follow.fan;
                    }
                }
                if (user != null) {
                    user.setFollowStatus(event.followed);
                    mFollowList.saveToCache();
                    // When the FollowManager handles the event itself, no extra refresh is posted;
                    // a null manager always leads to the refresh.
                    if (mFollowManager == null || !mFollowManager.handleEvent(event)) {
                        runOnUiThread(new FollowUpdatedRunnable(this));
                    }
                }
            }
        }
    }
}
