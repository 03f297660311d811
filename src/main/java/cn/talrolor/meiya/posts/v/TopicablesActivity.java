/*
 * Shows the goods posted under one topic in a pull-to-refresh list, with a header row for
 * publishing a new good into that topic. The screen opens with either a serialized Topic or only
 * its id; with only the id it builds a placeholder topic, loads the list at once and fetches the
 * full topic for the title. Pages are requested through TopicableProcess, and the isLoadingMore
 * flag tells the shared response handler whether to replace or append. Like and unlike calls edit
 * the Good objects in place and redraw the rows, and EventBus delivers publish and data-sync
 * events on the main thread.
 */
package cn.talrolor.meiya.posts.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.RouterExtras;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.m.TopicableInfo;
import cn.talrolor.meiya.common.v.LayoutHelper;
import cn.talrolor.meiya.data.DataSyncEvent;
import cn.talrolor.meiya.good.cover.CoverActivity;
import cn.talrolor.meiya.good.publish.GoodPublishManager;
import cn.talrolor.meiya.good.publish.GoodsPublishRequest;
import cn.talrolor.meiya.good.topic.HotTopicProcess;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.main.publish.PublishingLayout;
import cn.talrolor.meiya.notifications.like.LikeManager;
import cn.talrolor.meiya.notifications.like.LikeProcess;
import cn.talrolor.meiya.posts.TopicableListAdapter;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.posts.p.TopicableProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Implements OnRefreshListener2 so that pulling down reloads the first page and pulling up loads
 * the next one.
 */
public class TopicablesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {


    /**
     * Intent extra keys: EXTRA_TOPIC carries a serializable Topic, and EXTRA_TOPIC_ID carries a
     * long that is read through RouterExtras.
     */
    public static String EXTRA_TOPIC = "TOPICSABLE_TOPIC";
    public static String EXTRA_TOPIC_ID = "TOPICSABLE_TOPIC_ID";

    /**
     * Starts from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK has to be set.
     */
    public static void start(Topic topic){
        Intent i = new Intent(APP.getInstance(),TopicablesActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_TOPIC,topic);
        APP.getInstance().startActivity(i);
    }

    /**
     * Passes only the id, so initData must build a placeholder topic and fetch its details.
     */
    public static void startById(long topicid){
        Intent i = new Intent(APP.getInstance(),TopicablesActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(EXTRA_TOPIC_ID,topicid);
        APP.getInstance().startActivity(i);
    }

    private MyPullToRefreshListView listView;
    private Topic topic;

    private TopicableProcess topicableProcess;
    private TopicableListAdapter adapter;
    /**
     * Set just before each request and read when the response arrives, so the request started last
     * decides whether results replace or extend the list.
     */
    private boolean isLoadingMore;
    private LayoutHelper layoutHelper;

    private View headerView;
    private GoodPublishManager goodPublishManager;
    private PublishingLayout publishingLayout;

    private LikeProcess likeProcess;
    private TextView publishButton;


//  ===================================生命周期
    private AccountManager accountManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topicables);
        // Needed for both onEventMainThread handlers, and it is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        accountManager = AccountManager.getDefaultInstance();
        // This only has an effect if topic and headerView are already set when it runs; the call
        // from loadTopic covers a topic that is fetched later.
        hideHeaderForEditorsPicks();
    }

    @Override
    protected void initViews() {
        this.showMenuBtn(false);
        this.showProgress(true);
        showDivideLineBelowActionBar();
        listView = (MyPullToRefreshListView)findViewById(R.id.listView);
        listView.clearLabels();
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include the list's header views, so they are subtracted to get an
                // adapter index; with 2 headers, a tap at position 3 opens item 1. A tap on a
                // header gives a negative value, which opens nothing.
                position = position - listView.getRefreshableView().getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                TopicableInfo item = adapter.getItem(position);
                if (item != null && item.topicable != null) {
                    GoodDetailActivity.start(item.topicable);
                }
            }
        });
        // layoutHelper drives the empty, no-data and hidden states of this load-progress overlay.
        View view = this.findViewById(R.id.layout_load_progress);
        layoutHelper = new LayoutHelper();
        layoutHelper.bindView(view);

        // 列表头部：发布入口及发布中的条目
        headerView = LayoutInflater.from(this).inflate(R.layout.common_publish_layout,(ViewGroup)listView.getRefreshableView(),false);
        listView.getRefreshableView().addHeaderView(headerView);

        goodPublishManager = GoodPublishManager.getInstance(this);
        publishingLayout = new PublishingLayout(this);
        // In-progress publish items are added into this container inside the header, above the
        // list rows.
        publishingLayout.setContainer((LinearLayout)headerView.findViewById(R.id.publish_container));

        publishButton = (TextView)headerView.findViewById(R.id.release);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!accountManager.isLoggedIn()) {
                    new LoginDialog(TopicablesActivity.this).show();
                }else {
                    // The topic and topic mode are set on the shared GoodPublishManager before
                    // CoverActivity opens, so the publishing flow that follows knows which topic
                    // to post into.
                    GoodPublishManager.getInstance(TopicablesActivity.this).setTopic(topic);
                    GoodPublishManager.getInstance(TopicablesActivity.this).setTopicMode(true);
                    startActivity(new Intent(TopicablesActivity.this, CoverActivity.class));
                }
            }
        });
    }





    @Override
    protected void initData() {
        Intent i = getIntent();
        // An id of 0 means no id was passed.
        long id = 0;
        if(i!= null) {
            topic = (Topic) i.getSerializableExtra(EXTRA_TOPIC);
            id = new RouterExtras(i.getExtras()).getLong(EXTRA_TOPIC_ID, 0);
        }

        // With neither extra, this returns before the adapter and processes are created, so
        // nothing loads; redrawRows checks adapter for null to handle that state.
        if (topic == null) {
            if (id == 0)
                return;
            // The placeholder carries only the id, so the list can load right away; updateTitle
            // changes nothing until loadTopic supplies a name.
            topic = new Topic();
            topic.id = id;
            loadTopic();
        }
        updateTitle();

        topicableProcess = new TopicableProcess();
        likeProcess = new LikeProcess();
        adapter = new TopicableListAdapter(this);
        listView.setAdapter(adapter);

        adapter.setOnTopicsItemListener(new TopicableListAdapter.OnTopicsItemListener() {
            @Override
            public void onComment(int position, Good good) {
                // A logged-in user gets no action here; the callback only asks a logged-out user
                // to log in.
                if (!accountManager.isLoggedIn()) {
                    new LoginDialog(TopicablesActivity.this).show();
                }
            }

            @Override
            public void onLike(int position, final Good good) {
                if (!accountManager.isLoggedIn()) {
                    new LoginDialog(TopicablesActivity.this).show();
                    return;
                }
                // On success the like id is stored and the count is raised locally instead of
                // reloading, for example 4 becomes 5; LikeManager then syncs the good so other
                // screens match.
                likeProcess.addLike(good.id, "Good", new BaseProcess.ResponseCallBack<Like>() {
                    @Override
                    public void onResponse(HttpResponse<Like> response) {
                        Like like = response.data;
                        if (good != null && like != null) {
                            good.like_id = like.id;
                            good.like_count++;
                            redrawRows();
                            LikeManager.getInstance().syncGoodState(good);
                        }
                    }

                    @Override
                    public void onException(HttpException exception) {
                        // Redrawing after a failure puts the row back to the good's unchanged
                        // state.
                        ToastUtil.showToastNow(exception.message);
                        redrawRows();
                    }
                });
            }

            @Override
            public void onUnlike(int position, final Good good) {
                // Unlike has no login check and uses the stored like_id; on success like_id goes
                // back to 0 and the count drops, for example 5 becomes 4.
                likeProcess.removeLike(good.like_id, new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        if (good != null) {
                            good.like_id = 0;
                            good.like_count--;
                            redrawRows();
                            LikeManager.getInstance().syncGoodState(good);
                        }
                    }

                    @Override
                    public void onException(HttpException exception) {
                        redrawRows();
                    }
                });
            }
        });

        loadFirstPage();
    }

    private void redrawRows() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTitle(){
        if(!TextUtil.isEmptyOrNull(topic.name)){
            setTitleText(topic.name);
        }
    }
    private void loadTopic(){
        // If the fetch fails nothing happens, and the placeholder with only an id stays in place.
        new HotTopicProcess().loadTopic(topic.id, new BaseProcess.ResponseCallBack<Topic>() {
            @Override
            public void onResponse(HttpResponse<Topic> response) {

                // The whole topic is replaced, so later publish taps pass the fetched topic to
                // GoodPublishManager.
                topic = response.data;
                hideHeaderForEditorsPicks();
                updateTitle();
            }

            @Override
            public void onException(HttpException exception) {

            }
        });
    }

    void hideHeaderForEditorsPicks() {
        // For a topic whose name contains this marker, the publish header is shrunk to 1×1 pixels,
        // which hides it. loadTopic calls this again because the name may only be known after the
        // fetch; headerView stays null until initViews() inflates it.
        if (topic != null && !TextUtils.isEmpty(topic.name) && topic.name.contains("编辑推荐")) {

            if (headerView != null) {
                ViewRect.ofPixels(1, 1).applyTo(headerView);
            }
        }
    }



//  ============================================数据加载
    private long getLastItemId(){
        // This is the paging cursor: the id of the last adapter item, or 0 when there is no
        // adapter or no item, in which case the request is the same as a first-page request.
        return adapter!= null && adapter.getLastItem()!=null?adapter.getLastItem().id:0;
    }

    private void loadTopicables(long topic_id,long paramid){
        topicableProcess.loadTopicables(topic_id, paramid, new BaseProcess.ResponseCallBack<List<TopicableInfo>>() {
            @Override
            public void onResponse(HttpResponse<List<TopicableInfo>> response) {
                onTopicablesLoaded(response);
            }

            @Override
            public void onException(HttpException exception) {
                onLoadError(exception);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    private void loadFirstPage(){
        isLoadingMore = false;
        // A cursor of 0 asks for the list from its start.
        loadTopicables(this.topic.id,0);
    }

    private void loadNextPage(){
        isLoadingMore = true;
        // For example, if the last shown item has id 812, then 812 is sent as the paging
        // parameter.
        loadTopicables(this.topic.id,getLastItemId());
    }

    private void onTopicablesLoaded(HttpResponse<List<TopicableInfo>> response) {
        List<TopicableInfo> items = response.data;
        // A next-page result is appended, while a first-page or refresh result replaces the whole
        // list.
        if(isLoadingMore) {
            // 如果是加载更多，则将返回的数据添加到适配器
            adapter.addAll(items);

        } else {
            // 如果不是加载更多，则设置适配器
            adapter.setItems(items);
        }

        // "No more data" is shown only when rows already exist and the page came back null or
        // empty; an empty first page instead falls through to the no-data state below.
        if(adapter.getCount()>0 &&(items ==null||items.size()==0)){
            listView.showNoMoreData();
        }
        adapter.notifyDataSetChanged();
        // Ends the pull indicator after both pull-down and pull-up requests.
        listView.onRefreshComplete();

        showProgress(false);

        // The overlay is hidden when rows exist; otherwise it shows the no_data message.
        if (adapter.getCount() > 0) {
            layoutHelper.hide();
        } else {
            layoutHelper.showState(APP.getInstance().getApplicationContext(), true,getResources().getString(R.string.no_data),"");
        }
    }

    private void onLoadError(HttpException exception){
        ToastUtil.showToastNow(exception.message);
        listView.onRefreshComplete();
        showProgress(false);
        // The overlay stays hidden if the network is up or rows are already shown; only offline
        // with an empty list does it show the empty state.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())
                || adapter.getCount() > 0) {
            layoutHelper.hide();
        } else {
            layoutHelper.showEmpty(getApplicationContext());
        }
    }




    //  ====================================发布相关
    /**
     * 发布
     * @param event
     */
    public void onEventMainThread(GoodProcess.GoodPublishFromTopicsEvent<GoodsPublishRequest> event){
        // Starts the upload, shows it as an in-progress item in the header, and scrolls to the top
        // so that item is visible.
        goodPublishManager.publish(event.value);
        publishingLayout.addItem(event.value);
        listView.getRefreshableView().smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }




//  =================================================其他
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate, so no more
        // events reach this finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Redraws rows so that like changes synced from elsewhere appear in this list.
     */
    public void onEventMainThread(DataSyncEvent event) {
        redrawRows();
    }
}
