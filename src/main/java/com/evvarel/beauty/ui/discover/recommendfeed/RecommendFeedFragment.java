/*
 * Shows the recommended feed as a pull-to-refresh, load-more list whose rows are drawn by
 * different holders depending on the model each entry carries. A generic list presenter keeps the
 * items and pages them, but fetches each page through the feed presenter. The View callbacks pass
 * loading, footer and list states to the refresh delegate, and the delegate's listener callbacks
 * pass gestures to the feed presenter. init builds the delegate first, because the list presenter
 * made there is handed to the feed presenter on its last line.
 */
package com.evvarel.beauty.ui.discover.recommendfeed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.model.Link;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.home.holder.FeatureItemHolder;
import com.evvarel.beauty.ui.home.holder.LinkItemHolder;
import com.evvarel.beauty.ui.home.holder.TutorialItemHolder;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class RecommendFeedFragment extends BaseFragment
        implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, RecommendFeedContract.View {

    @BindView(R.id.myRecyclerView_feed)
    MyPtrWithRecyclerView myRecyclerViewFeed;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<FeedRecommend> mListPresenter;
    private ImageLoader mImageLoader;
    private BaseRecyclerAdapter mAdapter;
    private RecommendFeedContract.Presenter mPresenter;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_recommend_feed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The image loader must exist before any row holder is created, so it is set before the
        // adapter is built.
        mImageLoader = new ImageLoader();
        initRefreshDelegate();
        initHeaderView();
        initView();
        new RecommendFeedPresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        // The chain runs left to right, so createPresenter has assigned mListPresenter before
        // mListPresenter.getItems() is evaluated for setAdapter; swapping those two calls would
        // dereference null. The adapter works over the list getItems returns.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewFeed, new LinearLayoutManager(getActivity()))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<FeedRecommend> createPresenter() {
        mListPresenter=new BaseListPresenter<FeedRecommend>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<FeedRecommend>>> requestPage(int pageSize, int page, long pageOffset) {
                // Every page is fetched through the feed presenter, so mPresenter must already be
                // set by setPresenter when the first page is requested.
                return mPresenter.request(pageSize,page,pageOffset);
            }
        };
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<FeedRecommend> list) {

        mAdapter=new BaseRecyclerAdapter<FeedRecommend>(list) {
            // type is the entry's model object from getItemType; the holder is chosen by its
            // runtime class, and a null model or any class other than Tutorial, Feature or Link
            // yields a null delegate.
            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                ItemViewDelegate<FeedRecommend> itemBinder=null;
                if(type!=null){
                    if(type instanceof Tutorial){
                        itemBinder=new TutorialItemHolder(mImageLoader);
                    }else if(type instanceof Feature){
                        itemBinder=new FeatureItemHolder(mImageLoader);
                    }else if(type instanceof Link){
                        itemBinder=new LinkItemHolder(mImageLoader);
                    }
                }
                return itemBinder;
            }

            @Override
            protected Object getItemType(FeedRecommend entity) {
                return entity.model;
            }
        };

        return mAdapter;
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_recommendfeed, null, false);
        myRecyclerViewFeed.setHeaderView(headerView);
    }

    private void initView() {
        myRecyclerViewFeed.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divide_community_feed)
                .sizeResId(R.dimen.divide_community_item_height)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Dividers are hidden at position 0 and at the last adapter position; with
                        // getItemCount() of 5, positions 0 and 4 get none and 1 to 3 get one.
                        // mAdapter is read at draw time, after initRefreshDelegate has assigned
                        // it.
                        if (position == 0 || position == mAdapter.getItemCount() - 1) {
                            return true;
                        }
                        return false;
                    }
                })
                .build());
    }

    @Override
    public void setPresenter(RecommendFeedContract.Presenter presenter) {
        // mPresenter is assigned before start runs, so anything start requests already finds it
        // set.
        mPresenter = presenter;
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.destroy();
    }

    /**
     * These View callbacks hand completion, footer and list states straight to the refresh
     * delegate.
     */
    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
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
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * The refresh delegate's listener callbacks are forwarded unchanged to the feed presenter.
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
}
