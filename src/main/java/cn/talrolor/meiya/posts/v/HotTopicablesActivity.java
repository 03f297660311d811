/*
 * Shows the goods posted under one topic as a two-column pull-to-refresh grid, opened through
 * start with the Topic passed as a serializable extra. initData reads the topic and, only when one
 * is present, builds the adapter and loads the first page. Pulling down reloads from id 0 and
 * pulling up asks for the page after the last loaded item's id; the loadingMore flag tells the
 * shared callback whether to replace or append. Like and unlike results change the Good in place,
 * redraw and pass the Good to LikeManager, and DataSyncEvent also forces a redraw. LayoutHelper
 * covers the list with an empty or no-network state when nothing is shown.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.common.v.LayoutHelper;
import cn.talrolor.meiya.data.DataSyncEvent;
import cn.talrolor.meiya.notifications.like.LikeManager;
import cn.talrolor.meiya.notifications.like.LikeProcess;
import cn.talrolor.meiya.posts.GridAdapter;
import cn.talrolor.meiya.posts.TopicsGridAdapter;
import cn.talrolor.meiya.posts.p.TopicableProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class HotTopicablesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Extra key under which start stores the Topic and initData reads it back.
     */
    public static String EXTRA_TOPIC = "TOPIC";
    private MyPullToRefreshListView ptrTopicList;
    private GridAdapter<TopicsGridAdapter> gridAdapter;
    private LikeProcess likeProcess;
    private Topic topic;
    private TopicableProcess topicableProcess;
    /**
     * Set by refreshList and loadMore just before each request and read when the response arrives.
     */
    private boolean loadingMore;
    /**
     * Bound to the root layout in initViews and used to show or hide the empty and offline states.
     */
    private LayoutHelper layoutHelper;

    /**
     * Started from the application context, which Android only allows with FLAG_ACTIVITY_NEW_TASK
     * set.
     */
    public static void start(Topic topic) {
        Intent intent = new Intent(APP.getInstance(), HotTopicablesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TOPIC, topic);
        APP.getInstance().startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_topic_detail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        showMenuBtn(false);
        showDivideLineBelowActionBar();
        ptrTopicList = (MyPullToRefreshListView) findViewById(R.id.ptr_topic_list);
        ptrTopicList.setOnRefreshListener(this);
        ptrTopicList.clearLabels();

        View layoutRoot = findViewById(R.id.layout_root);
        layoutHelper = new LayoutHelper();
        layoutHelper.bindView(layoutRoot);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            topic = (Topic) intent.getSerializableExtra(EXTRA_TOPIC);
        }
        // Without a topic no adapter is created and nothing is loaded; setupAdapter also needs
        // ptrTopicList from initViews.
        if (topic != null) {
            setTitleText(topic.name + "");
            topicableProcess = new TopicableProcess();
            likeProcess = new LikeProcess();
            setupAdapter();
        }
    }

    private void setupAdapter() {
        TopicsGridAdapter adapter = new TopicsGridAdapter(getBaseContext());
        adapter.setCompact(true);
        gridAdapter = new GridAdapter<>(getBaseContext(), adapter);
        gridAdapter.setNumColumns(2);
        gridAdapter.setSpacing(PixelUtil.dpToPx(getBaseContext(), 8));
        ptrTopicList.setAdapter(gridAdapter);
        setupItemListeners(adapter);
        refreshList();
    }

    private void setupItemListeners(TopicsGridAdapter adapter) {
        adapter.setOnGoodsItemListener(new TopicsGridAdapter.OnGoodsItemListener() {
            @Override
            public void onComment(int position, Good good) {
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(HotTopicablesActivity.this).show();
                }
            }

            @Override
            public void onLike(int position, final Good good) {
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(HotTopicablesActivity.this).show();
                    return;
                }
                likeProcess.addLike(good.id, "Good", new BaseProcess.ResponseCallBack<Like>() {
                    @Override
                    public void onResponse(HttpResponse<Like> response) {
                        Like info = response.data;
                        if (good != null && info != null) {
                            good.like_id = info.id;
                            good.like_count += 1;
                            notifyAdapterChanged();
                            // After the local update the changed Good is passed to LikeManager,
                            // which the goods fragment does not do.
                            LikeManager.getInstance().syncGoodLike(good);
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        ToastUtil.showToastNow(e.message);
                        notifyAdapterChanged();
                    }
                });
            }

            @Override
            public void onUnlike(int position, final Good good) {
                // Unlike uses the like_id stored by an earlier like, then resets it to 0 and
                // lowers the count by one.
                likeProcess.removeLike(good.like_id, new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        if (good != null) {
                            good.like_id = 0;
                            good.like_count -= 1;
                            notifyAdapterChanged();
                            LikeManager.getInstance().syncGoodLike(good);
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        notifyAdapterChanged();
                    }
                });
            }
        });
        gridAdapter.setOnGridItemClickListener(new GridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int row, int position) {
                // Bounds are checked against the wrapped adapter's item count, and a null item
                // opens nothing.
                if (position < gridAdapter.getWrappedAdapter().getCount()) {
                    TopicableInfo item = gridAdapter.getWrappedAdapter().getItem(position);
                    if (item != null) {
                        GoodDetailActivity.start(item.topicable);
                    }
                }
            }
        });
    }

    /**
     * Returns 0 when there is no last item, the same id refreshList sends, so load-more on an
     * empty grid asks for the first page.
     */
    private long getLastItemId() {
        if (gridAdapter != null && gridAdapter.getWrappedAdapter().getLastItem() != null) {
            return gridAdapter.getWrappedAdapter().getLastItem().id;
        } else {
            return 0;
        }
    }

    private void loadTopicables(long topicId, long lastId) {
        topicableProcess.loadTopicables(topicId, lastId,
                new BaseProcess.ResponseCallBack<List<TopicableInfo>>() {
                    @Override
                    public void onResponse(HttpResponse<List<TopicableInfo>> response) {
                        onTopicablesLoaded(response);
                    }

                    @Override
                    public void onException(HttpException e) {
                        onLoadFailed(e);
                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }

    private void refreshList() {
        loadingMore = false;
        loadTopicables(topic.id, 0);
    }

    private void loadMore() {
        loadingMore = true;
        loadTopicables(topic.id, getLastItemId());
    }

    private void onTopicablesLoaded(HttpResponse<List<TopicableInfo>> response) {
        List<TopicableInfo> infos = response.data;
        // A page from load-more is appended, while a refresh replaces every item.
        if (loadingMore) {
            gridAdapter.getWrappedAdapter().addAll(infos);
        } else {
            gridAdapter.getWrappedAdapter().setItems(infos);
        }
        // No-more-data is shown only when the grid already has items and the page came back empty;
        // an empty first page gets the empty state below instead.
        if (gridAdapter.getCount() > 0) {
            if (infos == null || infos.size() == 0) {
                ptrTopicList.showNoMoreData();
            }
        }
        gridAdapter.notifyDataSetChanged();
        ptrTopicList.onRefreshComplete();
        showProgress(false);
        if (gridAdapter.getCount() > 0) {
            layoutHelper.hide();
        } else {
            // Nothing to show after loading, so the empty-state message covers the list.
            layoutHelper.showState(APP.getInstance().getApplicationContext(), true, getResources().getString(R.string.empty_hot_goods), "");
        }
    }

    private void onLoadFailed(HttpException e) {
        ToastUtil.showToastNow(e.message);
        ptrTopicList.onRefreshComplete();
        showProgress(false);
        // The offline view appears only with no network and an empty grid; otherwise it is hidden
        // so loaded items stay visible.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext()) &&
                gridAdapter.getCount() == 0) {
            layoutHelper.showEmpty(getApplicationContext());
        } else {
            layoutHelper.hide();
        }
    }

    /**
     * EventBus calls this on the main thread for each DataSyncEvent; it only redraws.
     */
    public void onEventMainThread(DataSyncEvent syncEvent) {
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        // gridAdapter is null when no topic arrived, and events can come in before setupAdapter
        // runs.
        if(gridAdapter != null){
            gridAdapter.notifyDataSetChanged();
        }
    }
}
