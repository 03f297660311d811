/*
 * Shows one user's follow relations in one of three modes carried by the launch intent: 0 lists
 * fans, 1 lists followed users (stars), and 2 lists fans with new entries highlighted. onCreate
 * reads the id and mode, derives title and empty-state text, fetches the page list from
 * MeiyaDataManager and binds it through ListController. While registered on the EventBus,
 * FollowEvents patch the list and its cache off the main thread, with UI refreshes posted as
 * runnables.
 */
package cn.talrolor.meiya.user.v;

import android.content.Intent;
import android.os.Bundle;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.session.SessionManager;
import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.user.FollowsListAdapter;

import cn.talrolor.meiya.aa.application.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.controller.ListController;
import com.evvarel.meiya.cmpts.event.FollowEvent;
import com.evvarel.meiya.library.list.data.filter.ItemFilter;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.view.EmptyViewHelper;

import de.greenrobot.event.EventBus;

public class FollowsListActivity extends BaseActivity {
    /**
     * User whose list is shown; stays 0 when the intent is missing.
     */
    private int followId;
    /**
     * 0 = fans, 1 = stars, 2 = new fans; drives title, empty text, list source and highlighting.
     */
    int followMode;
    ListController<Follow> listBuilder = new ListController<>();
    String emptyMessage;
    String emptyTitle;
    MeiyaPageList<Follow> followList;
    MyListView listView;
    FollowsListAdapter adapter;
    FollowManager dataSource;

    public static void startNewFansList(int userId) {
        launch(userId, 2);
    }
    public static void startFansList(int userId) {launch(userId, 0);}
    public static void startStarList(int userId) {launch(userId, 1);}

    private static void launch(int userId, int mode) {
        Intent intent = new Intent(APP.getInstance(), FollowsListActivity.class);
        // Android requires this flag because the activity is started from the application context
        // rather than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FOLLOW_ID", userId);
        intent.putExtra("FOLLOW_MODE", mode);
        APP.getInstance().startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so the bus stops delivering FollowEvents to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_list_with_null);
        getTitleBar().showBackButton();
        listView = (MyListView) findViewById(R.id.lvList);

        Intent myIntent = getIntent();
        if (myIntent != null) {
            followId = myIntent.getIntExtra("FOLLOW_ID", 0);
            followMode = myIntent.getIntExtra("FOLLOW_MODE", 0);
        }

        // Order matters: setupEmptyText fills the strings setupEmptyView shows, and setupList
        // needs followList from loadList and dataSource from createDataSource.
        setupTitle();
        setupEmptyText();
        loadList();
        createDataSource();
        setupEmptyView();
        setupList();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupList() {
        adapter = new FollowsListAdapter(getBaseContext(), followMode, dataSource);
        listView.setOnItemClickListener(new FollowItemClickListener(this));

        // Only mode 2 highlights new entries.
        listBuilder.setListView(listView).setAdapter(adapter).setList(followList).setHighlightNew(followMode == 2).build();
    }

    private void setupEmptyView() {
        //setup empty view
        EmptyViewHelper evc = new EmptyViewHelper();
        evc.attach(listView.getEmpty());
        evc.setContent(false, emptyTitle, emptyMessage);
    }

    private void createDataSource() {
        dataSource = new FollowManager(this);
    }

    private void loadList() {
        MeiyaDataManager dataManager = MeiyaDataManager.getInstance(this);
        if (isFansMode()) {
            // Modes 0 and 2 both read the fan list, so they differ only in title and highlighting.
            followList = dataManager.getFanList((long) followId);
        } else {
            followList = dataManager.getFollowList((long) followId);
        }
        addUiObserver(followList, new FollowListObserver(this));
    }

    final boolean isFansMode() {
        // Mode 2 counts as fans here, so every fan-mode branch also covers new fans.
        return (followMode == 0 || followMode == 2);
    }

    private boolean isStarMode() {
        return (followMode == 1);
    }

    private void setupTitle() {
        if (followMode == 0) {
            getTitleBar().setTitleText(getResources().getString(R.string.text_fans));
        } else if (followMode == 2) {
            getTitleBar().setTitleText(getResources().getString(R.string.title_new_fans));
        } else {
            getTitleBar().setTitleText(getResources().getString(R.string.text_star));
        }

        setPageName(getTitleBar().getTitleText());
    }

    private void setupEmptyText() {
        //empty title and message
        if (followMode == 1) {
            // Both ids are compared as decimal text, so an int 42 matches a session id of 42
            // whatever numeric type getUserId returns; a match picks the own-list texts.
            if (("" + followId).equals("" + SessionManager.getInstance().getUserId())) {
                emptyTitle = getResources().getString(R.string.star_userself_null_1);
                emptyMessage = getResources().getString(R.string.star_userself_null_2);
            } else {
                emptyTitle = getResources().getString(R.string.star_null);
                emptyMessage = "";
            }
        } else {
            if (("" + followId).equals("" + SessionManager.getInstance().getUserId())) {
                emptyTitle = getResources().getString(R.string.fans_userself_null_1);
                emptyMessage = getResources().getString(R.string.fans_userself_null_2);
            } else {
                emptyTitle = getResources().getString(R.string.fans_null);
                emptyMessage = "";
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Redraws rows on return so follow-status changes made elsewhere show; onCreate always
        // sets adapter before this runs.
        adapter.notifyDataSetChanged();
    }

    //利用关注的eventbus判断是否加载自己的粉丝列表和别人的关注列表
    public void onEventBackgroundThread(FollowEvent event) {
        ItemFilter<Follow> nFilter;
        // StarFilter in mode 1, FanFilter otherwise; filterUnique uses the chosen filter to find
        // the single affected entry.
        if (isStarMode()) nFilter = new StarFilter(this, event);
        else nFilter = new FanFilter(this, event);

        // On the viewer's own star list, a follow only triggers OnFollowedRunnable, while an
        // unfollow removes the matching entry and saves the cache before the UI refresh.
        if (isStarMode() && (SessionManager.getInstance().getUserId() == followId)) {
            if (event.following) runOnUiThread(new OnFollowedRunnable(this));
            else {
                Follow fo = followList.filterUnique(nFilter);
                if (fo != null) {
                    followList.removeByKey(fo.getKey());
                    followList.saveToCache();
                    runOnUiThread(new OnUnfollowedRunnable(this));
                }
            }
        } else {
            // In every other case the matching entry stays in the list and only its star or fan
            // side gets the new follow status.
            Follow followObj = followList.filterUnique(nFilter);
            if (followObj != null) {
                Follow.Follower follower = null;
                if (isStarMode()) follower = followObj.star;
                else follower = followObj.fan;
                if (follower != null) {
                    follower.setFollowStatus(event.following);
                    followList.saveToCache();
                    // The UI refresh is posted only when no dataSource exists or handleEvent
                    // returns false for this event.
                    if (dataSource == null || !dataSource.handleEvent(event)) {
                        runOnUiThread(new OnStatusChangedRunnable(this));
                    }
                }
            }
        }
    }
}
