/*
 * Shows channels in a two-column grid under an inflated header and fades a white toolbar
 * background in while the list scrolls. init builds a RefreshLoadMoreDelegate from an anonymous
 * BaseListPresenter and an adapter of ItemChannelList rows, then creates ChannelListPresenterImpl,
 * which calls setPresenter and so starts the first refresh. Pages are fetched by the list
 * presenter calling back into mPresenter, and results return through the View methods into the
 * adapter and the delegate's states.
 */
package com.evvarel.beauty.ui.channel.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LayoutManagerUtils;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.channel.list.item.ItemChannelList;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

/**
 * Screen listing all channels in a two-column grid below a header. It has pull-to-refresh and
 * load-more, and the data comes from ChannelListPresenterImpl through the View callbacks.
 */
public class ChannelListActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, ChannelListContract.View {

    /**
     * Filled in by ChannelListActivity_ViewBinding, which fails if either id is missing from the
     * layout.
     */
    @BindView(R.id.myToolBar_channel_list)
    MyToolBar myToolBarChannelList;
    @BindView(R.id.myRecyclerView_channel_list)
    MyPtrWithRecyclerView myRecyclerViewChannelList;

    /**
     * Assigned only in setPresenter, from inside the ChannelListPresenterImpl constructor, so
     * anything that reads it must run after that.
     */
    private ChannelListContract.Presenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<Channel> mListPresenter;
    private FrescoImageLoader2 mImageLoader;
    private BaseRecyclerAdapter<Channel> mAdapter;


    public static void start(Context context) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_channel_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader2();
        initRefreshDelegate();
        initHeaderView();
        initView();
        // The order in init matters. initRefreshDelegate assigns mListPresenter, which is passed
        // here. This constructor at once runs setPresenter, onStart and refresh, which set states
        // through mRefreshLoadMoreDelegate, so both must already exist.
        new ChannelListPresenterImpl(this,mListPresenter);
    }

    private void initRefreshDelegate() {
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewChannelList, new GridLayoutManager(this, 2))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter())
                .setListener(this)
                .build();
    }

    /**
     * requestPage reads mPresenter only when a page is requested, and the first request comes from
     * the refresh that setPresenter triggers, so it is never null there.
     */
    private BaseListPresenter<Channel> createPresenter() {
        mListPresenter = new BaseListPresenter<Channel>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Channel>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.getChannelPage(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    /**
     * Every view type gets a new ItemChannelList sharing the activity's image loader; viewType is
     * not inspected.
     */
    private RecyclerView.Adapter createRcvAdapter() {
        mAdapter = new BaseRecyclerAdapter<Channel>() {
            @Override
            protected ItemViewDelegate createItemDelegate(Object viewType) {
                return new ItemChannelList(mImageLoader);
            }
        };
        return mAdapter;
    }

    private void initHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.header_channel_list, null, false);
        myRecyclerViewChannelList.setHeaderView(headView);
    }

    private void initView() {

        myToolBarChannelList.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                finish();
            }
        });
        myToolBarChannelList.setupTitleBar();

        myRecyclerViewChannelList.addItemDecoration(new GridSpacingDecoration(DensityUtils.dpToPx(this, 24.0F), true));
        // Show the title and fade in the toolbar background while the list is scrolled
        myRecyclerViewChannelList.addScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onTotalScrolled(int total, int dy) {
                // The title is visible only while dy, as passed by LoadMoreScrollListener, is
                // positive and position 0 is out of view; otherwise it is made invisible, keeping
                // its space.
                int first = LayoutManagerUtils.getFirstVisiblePosition(myRecyclerViewChannelList.getLayoutManager());
                myToolBarChannelList.getTitleTextView().setVisibility(dy > 0 && first != 0 ? View.VISIBLE : View.INVISIBLE);
                int height = myToolBarChannelList.getHeight();
                if (height > 0) {
                    // Alpha is clamped to 0..255 and is forced to 0 once the list cannot scroll up
                    // any further. For example, height 144 and dy 3 give 255 * 3 / 144 = 5.
                    int alpha = myRecyclerViewChannelList.getRecyclerView().canScrollVertically(-1) ? Math.max(0, Math.min(255, 255 * dy / height)) : 0;
                    myToolBarChannelList.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
                }
            }
        });


    }

    @Override
    public void setPresenter(ChannelListContract.Presenter presenter) {
        // This is called from inside the presenter constructor. onStart then starts the first
        // refresh immediately, which relies on mPresenter having just been assigned.
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected String getUmengPageName() {
        return "全部课程列表";
    }

    /**
     * After super, every request the presenter still holds is unsubscribed, so their callbacks do
     * not reach the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    /**
     * Called only after a refresh returns a non-empty page: it stops the pull-to-refresh
     * animation, then replaces all rows.
     */
    @Override
    public void resetDataList(List<Channel> data) {
        myRecyclerViewChannelList.finishRefresh();
        mAdapter.replaceData(data);
    }

    @Override
    public void addDataList(List<Channel> data) {
        mAdapter.appendData(data);
    }

    @Override
    public void setFooterViewState(int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * These three are the delegate's listener callbacks, forwarded to the presenter, which keeps
     * the refreshing and loadingMore flags.
     */
    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    /**
     * Adds spacing around grid cells. With includeEdge it gives layout position 0 no offset and
     * counts columns from the next position. For example, with spacing 48 and 2 spans, position 1
     * becomes 0, and 0 % 2 == 0, so it gets left 48, right 24 and bottom 48. Position 2 becomes 1
     * and gets left 24, right 48 and bottom 48. That leaves 48 at both outer edges and 24 + 24
     * between the columns. Layout managers other than GridLayoutManager get no offsets.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private boolean includeEdge;

        public GridSpacingDecoration(int spacing, boolean includeEdge) {
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int position = parent.getChildLayoutPosition(view); // item position
                if (includeEdge && position == 0) return;
                outRect.left = spacing;
                outRect.bottom = spacing;
                if (includeEdge) position--;
                if (position % ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() == 0) {
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                }
            }
        }

    }

}
