/*
 * Shows the tutorials of one category in a pull-to-refresh list, paged by a page counter. The
 * category id, name and optional parent id come from intent extras, default to empty strings, and
 * go into every request. Loading runs through TutorialListProcess, whose results come back as
 * EventBus events handled on the main thread. A refresh replaces the list, a load-more appends to
 * it, and an empty or failed load-more steps the page back. The activity stays registered with
 * EventBus from onCreate to onDestroy.
 */
package cn.talrolor.meiya.main.v;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.TutorialListRequest;
import cn.talrolor.meiya.common.v.DefaultPullEventListener;
import cn.talrolor.meiya.main.p.TutorialListProcess;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.R;

import java.util.List;

/**
 * 加载跟分类相关的视频列表
 */
public class TutorialListActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        readIntentExtras();

        setContentView(R.layout.activity_default_tutorial_list);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        listView = (MyPullToRefreshListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(new DefaultPullEventListener<ListView>());
        // Blanks the pull, refreshing and release labels so the pull header shows no text.
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");

        showDivideLineBelowActionBar();
    }

    @Override
    protected void initData() {
        setTitleText(categoryName);
        setPageName(categoryName);
        showBackBtn(true);
        adapter = new TutorialListAdapter(this);
        listView.setAdapter(adapter);
        process = new TutorialListProcess();
        loadInitialData();
    }

    public static void startCategory(Context context, String categoryId,
                                     String categoryName) {
        // An empty parent id stands for no parent, the same value readIntentExtras uses when the
        // extra is missing.
        startCategoryWithParent(context, "", categoryId, categoryName);
    }

    public static void startCategoryWithParent(Context context, String parentId_,
                                               String categoryId, String categoryName) {
        Intent intent = new Intent(context, TutorialListActivity.class);
        // Lets callers pass any Context, including an application context, which can only start an
        // activity with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", categoryId);
        intent.putExtra("title", categoryName);
        intent.putExtra("parent_id", parentId_);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        parentId = getIntent().getStringExtra("parent_id");
        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("title");
        // Missing or empty extras are logged and replaced with "", so neither the title nor the
        // requests see null.
        if (TextUtil.isEmptyOrNull(categoryId)) {
            Loger.d("TutorialListActivity", "categoryId 异常 >>" + categoryId);
            categoryId = "";
        }
        if (TextUtil.isEmptyOrNull(categoryName)) {
            Loger.d("TutorialListActivity", "categoryName 异常 >>" + categoryName);
            categoryName = "";
        }
        if (TextUtil.isEmptyOrNull(parentId)) {
            parentId = "";
        }
    }

    private TutorialListRequest buildRequest() {
        TutorialListRequest request = new TutorialListRequest();
        request.categoryId = categoryId;
        request.parentId = parentId;
        request.page = page;
        return request;
    }

    private void loadInitialData() {
        // isRefreshing starts true, so the first result, which comes from the cache, replaces the
        // list rather than appending to it.
        process.loadTutorialsFromCache(buildRequest());
    }

    /**
     * Resets to page 1 and marks the load as a refresh, so onEventMainThread replaces the list
     * instead of appending.
     */
    private void refreshData() {
        isRefreshing = true;
        page = 1;
        process.refreshTutorials(buildRequest());
    }

    /**
     * Advances the page before the request. If that page comes back empty or fails, it is stepped
     * back: for example, page 3 goes to 4 and returns to 3.
     */
    private void loadMoreData() {
        isRefreshing = false;
        page++;
        process.getTutorials(buildRequest());
    }

    /**
     * Leaves the adapter untouched while no list has been loaded, but always hides the progress
     * indicator.
     */
    private void refreshList() {
        showProgress(false);
        if (tutorials != null) {
            adapter.setItems(tutorials);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a load-more moved the page, so a refresh leaves it alone; the floor of 1 keeps page
     * from reaching 0.
     */
    private void rollbackPage() {
        if (!isRefreshing) {
            page--;
            if (page <= 0) {
                page = 1;
            }
        }
    }

    private void rollbackPageIndex() {
        if (!isRefreshing) {
            page--;
            if (page <= 0) {
                page = 1;
            }
        }
    }

    /**
     * Type 1 is a failed list load, so the page is rolled back and the list shows its error state.
     * The message is shown for any type, and the pull indicator always stops.
     */
    public void onEventMainThread(TutorialListProcess.FailEvent event) {
        switch (event.type) {
            case 1:
                rollbackPage();
                listView.showLoadError();
                break;
            default:
                break;
        }
        ToastUtil.showToastNow(event.message);
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    public void onEventMainThread(TutorialListProcess.SuccessEvent<?> event) {
        switch (event.type) {
            case 1:
                List<Tutorial> list = (List<Tutorial>) event.data;
                // An empty or null page means there is no more data. For a load-more the page is
                // stepped back and the list itself is not changed.
                if (list != null && list.size() > 0) {
                    if (isRefreshing) {
                        tutorials = list;
                    } else if (tutorials == null) {
                        // No earlier load set tutorials, so this page starts the list.
                        tutorials = list;
                    } else {
                        tutorials.addAll(list);
                    }
                    refreshList();
                    listView.onRefreshComplete();
                } else {
                    rollbackPageIndex();
                    listView.showNoMoreData();
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Subtracts one from the list position before indexing the adapter. Any exception,
            // such as one from an out-of-range index, is caught, and the tap then only prints a
            // stack trace.
            Tutorial item = adapter.getItem(position - 1);
            TutorialDetailActivity.start(getApplication(), item.id + "");
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData();
    }

    /**
     * 数据
     */
    private TutorialListProcess process;

    /**
     * 所展示数据列表
     */
    private List<Tutorial> tutorials;

    /**
     * 分类ID
     */
    private String categoryId;

    /**
     * Empty when the activity was started without a parent; sent as is in every request.
     */
    private String parentId;

    /**
     * 教程分类名称
     */
    private String categoryName;

    private MyPullToRefreshListView listView;
    private TutorialListAdapter adapter;

    /**
     * 当前加载的页码
     */
    private int page = 1;

    // 是否是下拉刷新
    private boolean isRefreshing = true;
}
