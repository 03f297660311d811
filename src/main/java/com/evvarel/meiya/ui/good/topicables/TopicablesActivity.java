/*
 * Shows the goods posted under one topic in a two-column staggered grid, with a publishing view in
 * the list header. initData parses the topic id, fetches the topic over REST and takes the topic's
 * good list from DataManager. It relies on initView having found the recycler view first. EventBus
 * publish events, registered in onBaseCreate and released in onDestroy, drive the header and the
 * refresh after publishing.
 */
package com.evvarel.meiya.ui.good.topicables;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.TopicableGoodList;
import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;
import com.evvarel.meiya.cmpts.event.PublishEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.library.list.MyRecycleViewController;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.base.BaseActivity;
import com.evvarel.meiya.ui.good.discover.EssenceGoodRvAdapter;
import com.evvarel.meiya.ui.good.publish.GoodPublishManager;
import com.evvarel.meiya.ui.good.publish.event.PublishDoneEvent;
import com.evvarel.meiya.ui.good.topicables.header.TopicHeader;
import com.evvarel.meiya.ui.main.home.publish.PublishingLayout;
import com.evvarel.baselibrary.utils.DensityUtils;

import bolts.Task;
import de.greenrobot.event.EventBus;

public class TopicablesActivity extends BaseActivity {
    /**
     * start stores the id as a decimal string, so initData parses it back with Long.parseLong.
     */
    public static final String EXTRA_TOPIC_ID = "topic_id";

    //-------------------------------------------------------------------------------

    private long mTopicId;
    private MyRecycleViewController<Good> mRecycleViewController = new MyRecycleViewController<>();
    private TopicableGoodList mTopicableGoodList;
    private ChangeWatcher mTopicableLikeChangesWatcher = new TopicableLikeWatcher(this);
    private TopicSharePresenter mTopicSharePresenter;
    //-------------------------------------------------------------------------------

    MyRecyclerView myRvTopicsable;
    ImageView ivAddTopic;
    EssenceGoodRvAdapter mTopicablesGoodRvAdapter;
    boolean isEssence = false;

    TopicHeader mBaseTopicHeader;
    private LinearLayout llGoodPublishing;

    //-------------------------------------------------------------------------------

    Topic mTopic;

    public static void start(Context context, long topicId) {
        Intent intent = new Intent(context, TopicablesActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, String.valueOf(topicId));
        context.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_topicsable);

        // This registration is paired with unregister in onDestroy; the watcher has no list until
        // initData gives it one.
        mTopicableLikeChangesWatcher.register();
        mTopicSharePresenter = new TopicSharePresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        setupTitleBar();
        initRecyclerView();
        ivAddTopic = (ImageView) findViewById(R.id.ivAddTopic);
        // The publishing container is inside the recycler's header view, so this line must follow
        // initRecyclerView, which assigns myRvTopicsable.
        llGoodPublishing = (LinearLayout) myRvTopicsable.getHeaderView().findViewById(R.id.llGoodPublishing);
        ivAddTopic.setOnClickListener(new AddTopicClickListener(this));
        setEmptyText();
        initGoodPublish();
    }

    private void initRecyclerView() {
        myRvTopicsable = (MyRecyclerView) findViewById(R.id.myRvTopicsable);
        myRvTopicsable.getPtrLayout().disableWhenHorizontalMove(true);
        initAdapter();
    }

    private void setEmptyText() {
        ((TextView) myRvTopicsable.getEmptyView().findViewById(R.id.tvBaseEmpty)).setText(getResources().getString(R.string.topic_empty));
    }

    private void initAdapter() {
        mTopicablesGoodRvAdapter = new EssenceGoodRvAdapter(this);
        mTopicablesGoodRvAdapter.setOnItemClickListener(new ItemClickListener(this));
    }

    private void setupTitleBar() {
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setRightDrawable(getResources().getDrawable(R.drawable.bg_btn_more));
        getBaseTitleBar().getTitleTextView().setMaxWidth(DensityUtils.dpToPx(this, 200));//设置最大的text width
        getBaseTitleBar().setOnClickTitleBarListener(new TitleBarClickListener(this));
        setPageNameWithTitleBarText();
    }

    @Override
    protected void initData() {
        //先去取参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TOPIC_ID))) {
            // With a missing or empty extra, mTopicId stays 0 and the topic request below is sent
            // with id 0; a non-numeric string throws NumberFormatException.
            mTopicId = Long.parseLong(getIntent().getStringExtra(EXTRA_TOPIC_ID));
        }
        // continueWith runs TopicLoadContinuation on the UI thread whether the request succeeds or
        // fails, unlike refreshTopic.
        initTopic().continueWith(new TopicLoadContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
        // DataManager supplies the list per topic id, and the same object feeds the watcher here
        // and the controller in createAdapter.
        mTopicableGoodList = DataManager.getInstance().getTopicableGoodList(mTopicId);
        mTopicableLikeChangesWatcher.setData(mTopicableGoodList);
        myRvTopicsable.setMyListViewHandler(new TopicableListViewHandler(this));
    }

    /**
     * Fetches the topic again; with onSuccess, TopicRefreshContinuation runs on the UI thread only
     * when the request succeeds.
     */
    final void refreshTopic() {
        (initTopic()).onSuccess(new TopicRefreshContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    private Task<Topic> initTopic() {
        RestCallback<Topic> callback = new RestCallback<>();
        // enqueue runs the call asynchronously, so callers chain on the Task taken from the
        // callback instead of getting a result.
        RestClient.getInstance().getApiService().getTopic(mTopicId, 1).enqueue(callback);
        return callback.getTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any publish state held by the shared PublishStateManager singleton when the screen
        // goes away.
        PublishStateManager.getInstance().finishPublish();
        mTopicableLikeChangesWatcher.unregister();
        EventBus.getDefault().unregister(this);
    }

    final void createAdapter() {
        // Detaches the current adapter before the layout manager is replaced and the controller
        // binds the adapter again.
        myRvTopicsable.getRecyclerView().setAdapter(null);//置空adapter
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the grid from moving items between the two columns to close gaps
        // while scrolling.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        myRvTopicsable.setLayoutManager(mLayoutManager);
        //以及setAdapter
        mRecycleViewController
                .setMeiyaList(mTopicableGoodList)
                .setRecyclerView(myRvTopicsable)
                .setAdapter(mTopicablesGoodRvAdapter)
                .start();

        mTopicablesGoodRvAdapter.notifyDataSetChanged();
        mTopicableLikeChangesWatcher.setData(mTopicableGoodList);
    }

    final void showShare() {
        mTopicSharePresenter.setTopic(mTopic);
        mTopicSharePresenter.show();
    }

    public void removeHeaderView(){
        myRvTopicsable.removeHeaderView();
    }


    //-----------------------------------  Good Publish -------------------------------------------

    private PublishingLayout mPublishingLayout;
    private GoodPublishManager mGoodPublishManager;

    private void initGoodPublish() {
        mGoodPublishManager = GoodPublishManager.getInstance(this);
        mPublishingLayout = new PublishingLayout(this);
    }

    public void onEventMainThread(PublishEvent event) {
        // Acts only once mTopic is set, the publish state has not changed, and the state names
        // this topic; otherwise the event is dropped.
        if (mTopic != null && !PublishStateManager.getInstance().isStateChanged() && PublishStateManager.getInstance().isPublishingTopic(mTopic.name)) {
            mPublishingLayout.attachTo(llGoodPublishing);
            // The publishing view, the scroll to top and the share stats follow only when the
            // manager returns true for this publish.
            if (mGoodPublishManager.publish(event.publishInfo)) {
                mPublishingLayout.showPublishing(event.publishInfo);
                //需要回到顶部
                myRvTopicsable.scrollToTop();
                // Logs the share statistic once if either share target is chosen, even when both
                // are.
                if (event.publishInfo.shareWechat || event.publishInfo.shareWeibo) {
                    StatsTracker.getInstance().logPublishShare();
                }
            }
        }
    }

    public void onEventMainThread(PublishDoneEvent event) {
        // Runs for every PublishDoneEvent, whatever topic the finished publish belonged to, then
        // reloads the list through the recycler's auto refresh.
        PublishStateManager.getInstance().finishPublish();
        myRvTopicsable.autoRefresh();
    }

    //-------------------------------------------------------------------------------------------
}
