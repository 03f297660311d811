/*
 * Shows a two-column grid of goods in one of two modes, taken from the "MODE" extra: 0 lists the
 * newest goods, 1 the weekly hot ones. Only the list for the current mode is fetched from
 * MeiyaDataManager. It fills the grid from cache, refreshes from the server, and notifies a UI
 * observer that redraws the grid and ends pull-to-refresh. Pull down refreshes the same list and
 * pull up loads more. Likes and unlikes update a Good in place and sync counts through
 * LikeManager. DataSyncEvents from EventBus redraw the grid.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.data.DataSyncEvent;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.list.HotGoodList;
import cn.talrolor.meiya.data.list.NewGoodList;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.notifications.like.LikeManager;
import cn.talrolor.meiya.notifications.like.LikeProcess;
import cn.talrolor.meiya.posts.GoodsAdapter;
import cn.talrolor.meiya.posts.GridAdapter;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.Observable;
import java.util.Observer;

public class GoodListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private MyPullToRefreshListView listView;

    private GridAdapter<GoodsAdapter> gridAdapter;

    private LikeProcess likeProcess;

    /**
     * Every choice of list reads this flag. Only the matching list field below is ever assigned,
     * so the other stays null.
     */
    private int mode;// 1 热门  0最新
    HotGoodList hotGoods;
    private NewGoodList newGoods;

    public static void startNewest() {
        start(0);
    }

    public static void startHot() {
        start(1);
    }

    /**
     * Started from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to accept the intent.
     */
    public static void start(int mode) {
        Intent intent = new Intent(APP.getInstance(), GoodListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MODE", mode);
        APP.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mygood);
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

        listView = (MyPullToRefreshListView) findViewById(R.id.goods);
        listView.setOnRefreshListener(this);
        listView.clearLabels();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing intent or extra leaves mode at 0, the newest list.
        if (intent != null)
            mode = intent.getIntExtra("MODE", 0);
        if (mode == 0) {
            setTitleText("最新分享");
        } else {
            setTitleText("本周热门");
        }
        likeProcess = new LikeProcess();
        // setupAdapter uses listView, so it relies on initViews having set it first.
        setupAdapter();
    }

    private void setupAdapter() {
        // Item width is the screen width less 8dp, halved for two columns; the same 8dp is used as
        // grid spacing below.
        GoodsAdapter adapter = new GoodsAdapter(getBaseContext(), ViewSize.ofScreenWidth().subtractDp(8).divideBy(2).getPixels());
        adapter.setSimpleMode(true);

        gridAdapter = new GridAdapter<GoodsAdapter>(getBaseContext(), adapter);
        gridAdapter.setColumnCount(2);
        gridAdapter.setSpacing(PixelUtil.dpToPx(getBaseContext(), 8));

        listView.setAdapter(gridAdapter);

        // gridAdapter must be assigned before loading, because both load methods put their list
        // into its inner adapter.
        if (mode == 0)
            loadNewGoods();
        else
            loadHotGoods();
        setupItemListeners(adapter);
    }

    private void loadHotGoods() {
        hotGoods = MeiyaDataManager.getInstance(getApplicationContext()).getHotGoodList();
        showProgress(true);
        gridAdapter.getAdapter().setItems(hotGoods);
        // The list is bound to the adapter first, then its cache is checked and a server refresh
        // starts. The observer added afterward handles the updates that follow.
        hotGoods.checkCacheStatus();
        hotGoods.refreshFromServer();

        addUiObserver(hotGoods, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                // Once the last page has loaded, the footer switches to the no-more-data state.
                // Every update, including cache-only ones, ends the refresh spinner and hides the
                // progress.
                if (hotGoods.isLoadComplete() && listView != null) {
                    listView.showNoMoreData();
                }
                gridAdapter.notifyDataSetChanged();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                showProgress(false);
            }
        });
    }

    private void loadNewGoods() {
        newGoods = MeiyaDataManager.getInstance(getApplicationContext()).getNewGoodList();

        showProgress(true);

        gridAdapter.getAdapter().setItems(newGoods);
        newGoods.checkCacheStatus();
        newGoods.refreshFromServer();

        addUiObserver(newGoods, new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                if (newGoods.isLoadComplete() && listView != null) {
                    listView.showNoMoreData();
                }
                gridAdapter.notifyDataSetChanged();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                showProgress(false);
            }
        });
    }

    private void setupItemListeners(GoodsAdapter goodsAdapter) {
        goodsAdapter.setOnGoodsItemListener(new GoodsAdapter.OnGoodsItemListener() {
            @Override
            public void onGoodsComment(int pos, final Good good) {
                // Only prompts logged-out users; taps from logged-in users do nothing here.
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(GoodListActivity.this).show();
                }
            }

            @Override
            public void onGoodsLike(int pos, final Good good) {
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(GoodListActivity.this).show();
                    return;
                }
                // "Good" names the type of object being liked. On success the server's like id is
                // stored and the count is raised locally, e.g. 4 becomes 5, before LikeManager
                // syncs it. A null response body leaves the item unchanged.
                likeProcess.addLike(good.id, "Good", new BaseProcess.ResponseCallBack<Like>() {
                    @Override
                    public void onResponse(HttpResponse<Like> response) {
                        Like responseLike = response.data;
                        if (good == null || responseLike == null) {
                            return;
                        }
                        good.like_id = responseLike.id;
                        good.like_count++;
                        refreshGrid();
                        LikeManager.getInstance().syncGoodCount(good);
                    }

                    @Override
                    public void onException(HttpException e) {
                        // On failure the grid is redrawn, so the item shows its unchanged state
                        // again.
                        ToastUtil.showToastNow(e.message);
                        refreshGrid();
                    }
                });
            }

            @Override
            public void onGoodsUnlike(int pos, final Good good) {
                // Unlike uses the like_id saved by a successful like. On success like_id is reset
                // to 0 and the count is lowered, e.g. 5 back to 4.
                likeProcess.removeLike(good.like_id, new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        if (good == null) return;
                        good.like_id = 0;
                        good.like_count--;
                        refreshGrid();
                        LikeManager.getInstance().syncGoodCount(good);
                    }

                    @Override
                    public void onException(HttpException e) {
                        refreshGrid();
                    }
                });
            }
        });

        gridAdapter.setOnGridItemClickListener(new GridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int row, int position) {
                // Positions at or past the size of the active list are ignored.
                if (position < (mode == 0 ? newGoods.size() : hotGoods.size())) {
                    Good clicked = mode == 0 ? newGoods.get(position) : hotGoods.get(position);
                    GoodDetailActivity.start(clicked);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if (mode == 0)
            newGoods.refreshFromServer();
        else
            hotGoods.refreshFromServer();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        if (mode == 0)
            newGoods.loadMoreFromServer();
        else
            hotGoods.loadMoreFromServer();
    }

    /**
     * Fires on the main thread and only redraws; no data is reloaded.
     */
    public void onEventMainThread(DataSyncEvent event) {
        refreshGrid();
    }

    /**
     * Redraws only once the list for the current mode exists, so events that arrive before loading
     * do nothing.
     */
    private void refreshGrid() {
        if (gridAdapter != null) {
            if ((hotGoods != null && mode == 1) || (newGoods != null && mode == 0))
                gridAdapter.notifyDataSetChanged();
        }
    }
}
