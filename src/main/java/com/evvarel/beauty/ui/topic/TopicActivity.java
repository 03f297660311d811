/*
 * Screen that shows one topic: a header built from the topic, a two-column staggered grid of
 * goods, a share button and an add button that starts publishing. init wires a list presenter and
 * an adapter into a RefreshLoadMoreDelegate, then creates a TopicPresenter, whose constructor
 * hands itself back through setPresenter and starts loading. From then on the delegate's refresh
 * and load-more callbacks are forwarded to that presenter, and the presenter drives the list
 * through the View methods. The adapter and the list presenter share one item list, and the list
 * presenter fetches each page back through the topic presenter's fetchGoods.
 */
package com.evvarel.beauty.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.TopicShare;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.good.GoodAdapter;
import com.evvarel.beauty.ui.good.publish.GoodPublishEntry;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.beauty.ui.good.publish.publishing.view.PublishingLayout;
import com.evvarel.beauty.ui.topic.header.TopicHeader;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class TopicActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, TopicContract.View {
    /**
     * Intent extra key for the topic id; start writes it as a long and init reads it back.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";
    @BindView(R.id.myToolBar_topic)
    MyToolBar myToolBarTopic;
    @BindView(R.id.myRecyclerView_topic)
    MyPtrWithRecyclerView myRecyclerViewTopic;
    @BindView(R.id.ivAddTopic)
    ImageView ivAddTopic;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Created in createPresenter; its item list backs the adapter, and TopicPresenter calls its
     * refresh and loadMore.
     */
    private BaseListPresenter<Good> mListPresenter;
    private FrescoImageLoader mImageLoader;
    /**
     * Null until TopicPresenter's constructor calls setPresenter at the end of init.
     */
    private TopicContract.Presenter mPresenter;
    /**
     * Built on the first showTopic whose header creation succeeds, from the topic's type; stays
     * null if creation throws.
     */
    private TopicHeader mBaseTopicHeader;

    private GoodAdapter mGoodAdapter;
    private PublishingLayout mPublishingLayout;
    private GoodPublishManager mGoodPublishManager;

    public static void start(Context context, long topicId) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_topic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();
        initRefreshDelegate();
        initHeaderView();
        initView();
        BundleParams params = new BundleParams(getIntent().getExtras());
        // A missing extra gives topic id 0.
        long topicId = params.getLong(EXTRA_TOPIC_ID, 0L);
        // The presenter is kept only through setPresenter, which its constructor calls; that also
        // runs onStart, so loading begins here. This must come after initRefreshDelegate, because
        // that is where mListPresenter is created.
        new TopicPresenter(this, mListPresenter, topicId);
    }

    private void initRefreshDelegate() {
        // The chain is evaluated left to right, so createPresenter assigns mListPresenter before
        // createRcvAdapter reads its items; swapping the two calls would read a null field.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewTopic, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Good> createPresenter() {
        mListPresenter = new BaseListPresenter<Good>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Good>>> requestPage(int pageSize, int page, long pageOffset) {
                // Paging is delegated to the topic presenter, which ignores the offset and tracks
                // its own page number.
                return mPresenter.fetchGoods(pageSize, page, pageOffset);
            }
        };

        mListPresenter.setPerPage(50);
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Good> items) {
        mGoodAdapter = new GoodAdapter(mImageLoader, items, 1);
        return mGoodAdapter;
    }

    private void initHeaderView() {
        // Inflated with no parent; showTopic later fetches it back through getHeaderView to bind
        // the topic header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_topic, null, false);
        myRecyclerViewTopic.setHeaderView(headerView);
    }

    private void initView() {
        myToolBarTopic.showRightButton();
        myToolBarTopic.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                mPresenter.share();
            }
        });

        ivAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.openPublish();
            }
        });

        myRecyclerViewTopic.startRefresh();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_topic, null, false);
        myRecyclerViewTopic.setEmptyView(emptyView);
        initGoodPublish();
    }

    private void initGoodPublish() {
        // Shared manager; publishGood asks it to accept each publish.
        mGoodPublishManager = GoodPublishManager.getInstance(this);
        mPublishingLayout = new PublishingLayout(this);
    }

    @Override
    public void setPresenter(TopicContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop clears the presenter's subscriptions and event listeners and drops its reference
        // to this activity.
        mPresenter.onStop();
    }

    @Override
    protected String getUmengPageName() {
        return "话题页";
    }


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

    @Override
    public void showTopic(Topic topic) {
        // The add button is hidden for the topic whose name equals this fixed string, and that
        // topic's header starts collapsed; topic.name must be non-null here.
        boolean isTopicRecommend = topic.name.equals("编辑推荐");
        ivAddTopic.setVisibility(isTopicRecommend ? View.GONE : View.VISIBLE);
        // The header is built once. Later calls only update it when the topic's type matches the
        // type it was built for; a topic of another type leaves it unchanged. If create throws,
        // the header stays null and the next showTopic tries again.
        if (mBaseTopicHeader == null) {
            try {
                mBaseTopicHeader = TopicHeader.create(topic.type);
                mBaseTopicHeader.bind(this, myRecyclerViewTopic.getHeaderView(), topic, mImageLoader);
                mBaseTopicHeader.setCollapsed(isTopicRecommend);
                mBaseTopicHeader.render();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (mBaseTopicHeader != null && topic.type == mBaseTopicHeader.getHeaderType()) {
            if (mBaseTopicHeader != null) {
                mBaseTopicHeader.updateTopic(topic);
            }
        }
    }

    @Override
    public void showPublishGood(String brandName) {
        // brandName is not used here; the presenter's openPublish has already stored it in
        // PublishSelection before calling this.
        GoodPublishEntry entry = new GoodPublishEntry(this);
        entry.startPublish();
    }

    @Override
    public void publishGood(GoodPublishData data) {
        // Points the publishing layout at the header's container on every call, before the publish
        // is attempted.
        if (mBaseTopicHeader != null) {
            mPublishingLayout.setContainer(mBaseTopicHeader.getPublishingLayout());
        }
        // The item is added to the list only when the manager accepts the publish and the header
        // exists. The list then scrolls back to the top.
        if (mGoodPublishManager.publish(data)) {
            if (mBaseTopicHeader != null) {
                mPublishingLayout.addByRequest(data);
            }
            myRecyclerViewTopic.scrollToPosition(0);
        }
    }

    @Override
    public void showShare(Topic topic) {
        TopicShare shareCard = new TopicShare(topic);
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.showTopic(shareCard);
    }

    /** Refresh or LoadMore **/
    @Override
    public void refresh() {
        // The presenter cancels any pending load-more and reloads the topic, and the goods are
        // reloaded after the topic arrives.
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        // The presenter returns false while a refresh or a load-more is still in flight.
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides the Activity title so the text goes to the custom toolbar instead.
        myToolBarTopic.setTitleText(title);
    }

    public void removeHeaderView() {
        myRecyclerViewTopic.clearHeaderView();
    }
}
