/*
 * Shows a pull-to-refresh list of received likes, chosen by an id passed in the launch intent.
 * launch puts the id under "ID", initData reads it, and initLikeList fetches the matching LikeList
 * from MeiyaDataManager, binds it to a LikeListAdapter and starts a server refresh. Pull gestures
 * ask that list to refresh or page further. One observer on the list then updates the empty-state
 * layout, the adapter, the refresh indicator and the progress view whenever the list changes.
 * initViews must run before initData, because initLikeList attaches the adapter to listView.
 */
package cn.talrolor.meiya.notifications.like;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseActivity;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.v.LayoutHelper;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.list.LikeList;
import cn.talrolor.meiya.notifications.NotificationsMsgManager;
import cn.talrolor.meiya.user.info.UserInfoFragment;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.Observable;
import java.util.Observer;

/**
 * 新的喜欢: pull-to-refresh list of the likes the user received
 */
public class LikeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Id read from the "ID" extra; it stays 0 when the intent lacks it, and it selects which
     * LikeList the data manager returns.
     */
    private int listId;

    private LikeList likeList;
    private LikeListAdapter adapter;

    private String emptyTitle, emptyHint;

    private MyPullToRefreshListView listView;

    private LayoutHelper layoutHelper;

    /**
     * The activity is started from the application context rather than from an activity, which is
     * why FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void launch(int id) {
        Intent intent = new Intent(APP.getInstance(), LikeListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ID", id);
        APP.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        showMenuBtn(false);
        showDivideLineBelowActionBar();
        setTitleText("新的喜欢");

        emptyTitle = "发布一些好的妆品分享";
        emptyHint = "可以让更多人喜欢哦";

        listView = (MyPullToRefreshListView) findViewById(R.id.list_pulltorefresh_listview);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setFooterDividersEnabled(false);    //去除footerview的横线
        listView.getRefreshableView().setHeaderDividersEnabled(false); //去除headerview的横线
        listView.clearLabels();
        View emptyView = findViewById(R.id.empty_layout);
        layoutHelper = new LayoutHelper();
        layoutHelper.bindView(emptyView);

        listView.setOnItemClickListenerCorrectPosition(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past the list size, such as rows outside the data, are ignored
                // instead of throwing.
                if (likeList != null && position < likeList.size()) {
                    Like like = likeList.get(position);
                    if (like != null) {
                        UserInfoFragment.startAsActivity(LikeListActivity.this,like.userId);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            listId = intent.getIntExtra("ID", 0);
        }

        initLikeList();
    }

    private void initLikeList() {
        likeList = MeiyaDataManager.getInstance(this).getLikeList(listId);

        adapter = new LikeListAdapter(this);
        // The adapter holds this same LikeList object, so later changes to the list appear when
        // the observer calls notifyDataSetChanged.
        adapter.setItems(likeList);

        // Cache status is checked before the server refresh is issued.
        likeList.checkCacheStatus();
        likeList.refreshFromServer();
        listView.setAdapter(adapter);

        addUiObserver(likeList, new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Empty-state order: no network wins first, then an empty list shows the hint
                // texts; otherwise the layout is hidden and, once all pages are loaded, the footer
                // reports no more data.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) { // if network not available
                    layoutHelper.showEmpty(getApplicationContext());
                }else if (likeList != null && likeList.isEmpty()) {
                    layoutHelper.showState(APP.getInstance().getApplicationContext(), false, emptyTitle, emptyHint);
                } else {
                    if (LikeListActivity.this.likeList.isLoadComplete() && listView != null) {
                        listView.showNoMoreData();
                    }
                    layoutHelper.hide();
                }

                // These steps run after every branch, so the refresh spinner and progress view
                // stop on each update, including when there is no network.
                adapter.notifyDataSetChanged();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                showProgress(false);
                NotificationsMsgManager.getInstance().postUserStatusEvent();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down reloads from the server; results come back through the observer registered in
        // initLikeList.
        likeList.refreshFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the next page; the observer then calls showNoMoreData once isLoadComplete is
        // true.
        likeList.loadMoreFromServer();
    }
}
