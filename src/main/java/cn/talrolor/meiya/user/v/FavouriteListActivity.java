/*
 * Shows a paged, pull-to-refresh feed list in one of three modes chosen by the "extra_list_type"
 * intent extra: post and tutorial feeds, favourite feeds, or comment feeds. applyListType turns
 * the mode into the title, the feed filters and the empty-list message, and buildRequest packs
 * these into a FeedRequest. refreshFeeds and loadMoreFeeds both go through requestFeeds. Its
 * loading flag lets only one request run at a time and replays a refresh that was asked for in the
 * meantime. Tapping an item opens its post, tutorial or trial, or offers to delete the entry when
 * its target has been deleted.
 */
package cn.talrolor.meiya.user.v;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import com.evvarel.meiya.view.PtrListView;
import cn.talrolor.meiya.common.m.Contextable;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.main.p.TalentInfoProcess;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.posts.v.TrialsActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;
import cn.talrolor.meiya.user.FavouriteListAdapter;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.evvarel.logger.Logger;

import in.syvatia.widget.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FavouriteListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public final static Logger logger = APP.loggerFactory.getLogger("FavouriteListActivity");
    private PtrListView ptrListView;
    private FavouriteListAdapter adapter;
    /**
     * Last page that loaded successfully. A refresh resets it to 1, and loadMoreFeeds advances it
     * only after a non-empty page.
     */
    private int page = 1;
    private int listType;
    private int contextable;
    private boolean initialized = true;
    private TalentInfoProcess talentInfoProcess = new TalentInfoProcess();

    private String feedType;

    private String contextableType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // listType is read first because applyListType and the adapter built in initData both
        // depend on it.
        readListType();
        setContentView(2130903048);
        super.onCreate(savedInstanceState);
        showDivideLineBelowActionBar();
    }

    @Override
    protected void initViews() {
        ptrListView = (PtrListView) findViewById(R.id.ptr_list_view);
        ptrListView.setListViewHandler(new PtrListView.PtrListViewHandler() {
            @Override
            public void onLoadMore() {
                loadMoreFeeds();
            }

            @Override
            public void onRefresh() {
                refreshFeeds();
            }
        });
        ListView listView = ptrListView.getListView();
        listView.setOnItemClickListener(this);
        listView.setClipToPadding(false);
        listView.setPadding(0, PixelUtil.dpToPx(this, 16), 0, 0);
        View titleView = findViewById(R.id.titleLayout);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    
    void loadMoreFeeds() {
        logger.debug("loadMoreFeeds: ");
        // nextPage is committed to page only when results arrive. With page at 2, a failed load
        // leaves page at 2, so the retry asks for page 3 again.
        final int nextPage = page + 1;
        // If a request is already running, requestFeeds drops this one and neither callback below
        // is called.
        FeedRequest request = buildRequest(nextPage, uniqueContextable);
        requestFeeds(request, HttpRequest.CacheMode.request_noCache, new BaseProcess.ResponseCallBack<List<Feed>>() {
            @Override
            public void onResponse(HttpResponse<List<Feed>> response) {
                // In the favourites mode the FavouriteProcess flag is cleared after every load, so
                // onResume reloads again only once something sets the flag back on.
                if (listType == 2) {
                    FavouriteProcess.setEnabled(false);
                }
                List<Feed> feeds = response.data;
                if (feeds == null) {
                    feeds = new ArrayList<>();
                }
                adapter.addAll(feeds);
                // An empty page marks the list finished, so no further load-more is triggered.
                if (feeds.isEmpty()) {
                    ptrListView.setFinished(true);
                } else {
                    ptrListView.setLoadingMoreFinished();
                    page = nextPage;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(HttpException e) {
                ptrListView.setLoadingMoreFinished();
                adapter.notifyDataSetChanged();
            }
        });
    }

    void refreshFeeds() {
        logger.debug("refreshFeeds: ");
        // A refresh asked for while a request is running is not lost. refreshPending records it,
        // and requestFeeds starts it when the running request ends, whether that request succeeded
        // or failed.
        synchronized (this) {
            if (loading) {
                refreshPending = true;
                return;
            }
        }
        FeedRequest request = buildRequest(1, uniqueContextable);
        requestFeeds(request, HttpRequest.CacheMode.request_noCache, new BaseProcess.ResponseCallBack<List<Feed>>() {
            @Override
            public void onResponse(HttpResponse<List<Feed>> response) {
                if (listType == 2) {
                    FavouriteProcess.setEnabled(false);
                }
                List<Feed> feeds = response.data;
                if (feeds == null) {
                    feeds = new ArrayList<>();
                }
                page = 1;
                adapter.setItems(feeds);
                ptrListView.setRefreshingComplete();
                // Fewer than 15 items means the first page was not full. For example, 12 results
                // mark the list finished and load-more is never offered, while 15 or more leave it
                // open.
                if (feeds.size() < 15) {
                    ptrListView.setFinished(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(HttpException e) {
                // A failed refresh keeps the existing items and only switches the list into its
                // error state.
                ptrListView.showError();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Set by applyListType and sent in every request as contextableUnique 1 or 0.
     */
    boolean uniqueContextable = false;
    /**
     * Read and written while holding this activity's lock. It is true from the moment requestFeeds
     * starts a request until that request's response or exception arrives.
     */
    boolean loading = false;
    boolean refreshPending = false;

    void requestFeeds(FeedRequest request, HttpRequest.CacheMode cacheMode, final BaseProcess.ResponseCallBack<List<Feed>> callback) {
        synchronized (this) {
            // A second call while a request is running returns at once without calling back.
            if (loading) return;
            loading = true;
        }
        talentInfoProcess.requestFeeds(request, cacheMode, new BaseProcess.ResponseCallBack<List<Feed>>() {
            @Override
            public void onResponse(HttpResponse<List<Feed>> response) {
                // loading is cleared before the caller's callback runs, so the pending refresh
                // started below is not rejected as a duplicate.
                synchronized (FavouriteListActivity.this) {
                    loading = false;
                }
                if (callback != null) callback.onResponse(response);
                // The pending refresh runs after the caller's callback has updated the list, so
                // its newer results replace the older ones.
                if (refreshPending) {
                    refreshPending = false;
                    refreshFeeds();
                }
            }

            @Override
            public void onException(HttpException e) {
                synchronized (FavouriteListActivity.this) {
                    loading = false;
                }
                if (callback != null) callback.onException(e);
                if (refreshPending) {
                    refreshPending = false;
                    refreshFeeds();
                }
            }
        });
    }

    @Override
    protected void initData() {
        applyListType();
        adapter = new FavouriteListAdapter(getBaseContext(), listType);
        ListView listView1 = ptrListView.getListView();
        listView1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The refresh indicator is set before refreshFeeds, so onResume's isRefreshing check sees
        // a load in progress and does not start another.
        ptrListView.setRefreshing(true);
        refreshFeeds();

        TextView t = (TextView) ptrListView.getEmptyView().findViewById(R.id.content);
        // emptyMessageId was set by applyListType above; an unrecognised list type keeps its
        // initial value.
        t.setText(emptyMessageId);
    }

    private FeedRequest buildRequest(int page, boolean unique) {
        FeedRequest request = new FeedRequest();
        request.contextable = contextable;
        request.contextableType = contextableType;
        request.contextableUnique = unique ? 1 : 0;
        request.feedType = feedType;
        request.page = page;
        request.uid = AppHelper.getUserId();
        return request;
    }

    private void applyListType() {
        // Only types 1 to 3 are handled. Any other value, including -1 when the extra is missing,
        // leaves the title unset and feedType and contextableType null.
        switch (listType) {
            case 1:
                setTitleText(2131165406);
                feedType = "post,tutorial";
                uniqueContextable = false;
                contextableType = "";
                contextable = 0;
                emptyMessageId = 2131165361;
                break;
            case 2:
                setTitleText(2131165405);
                uniqueContextable = false;
                feedType = "favorite";
                contextableType = "post,tutorial";
                contextable = 1;
                emptyMessageId = 2131165362;
                break;
            case 3:
                setTitleText(2131165407);
                uniqueContextable = true;
                feedType = "comment";
                contextableType = "post,tutorial,trial";
                contextable = 1;
                emptyMessageId = 2131165360;
                break;
        }
    }

    private void readListType() {
        // Returns -1 when the extra is absent, which matches no case in applyListType.
        listType = getIntent().getIntExtra("extra_list_type", -1);
    }

    FavouriteProcess favouriteProcess = new FavouriteProcess();
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If there is no item at this position, or it has no model or contextable, the tap does
        // nothing.
        Feed feed = adapter.getItem(position);
        if (feed == null) return;
        FeedModel model =  (FeedModel)feed.getModel();
        if (model == null) return;
        long id1 = model.id();
        // Post and Tutorial items open by their own model id. Comment and Favorite items open the
        // item they refer to, with contextableType choosing the screen.
        if ("Post".equals(feed.feedableType)) {
            PostDetailActivity.startById(this, id1);
        } else if ("Tutorial".equals(feed.feedableType)) {
            TutorialDetailActivity.start(this, id1 + "");
            // The slide transition is set right after starting the tutorial screen, so it replaces
            // the default animation.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if ("Comment".equals(feed.feedableType)
                || "Favorite".equals(feed.feedableType)) {
            Contextable contextable = (Contextable) feed.getContextable();
            if (contextable == null) return;
            // A non-zero deletedTime means the referenced item is gone, so the user is offered to
            // delete this entry instead of opening it.
            if (contextable.deletedTime() != 0) {
                showDeleteDialog(feed, contextable, position);
                return;
            }
            long id2 = contextable.id();
            if ("Post".equals(feed.contextableType)) {
                PostDetailActivity.startById(this, id2);
            } else if ("Tutorial".equals(feed.contextableType)) {
                TutorialDetailActivity.start(this, id2 + "");
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else if ("Trial".equals(feed.contextableType)) {
                TrialsActivity.startTrialActivity(this, id2);
            }
        }
    }

    DialogUtil dialogUtil = new DialogUtil();
    /**
     * The confirm button branches on feedableType and deletes by feed.feedableId, the id of the
     * comment or favourite entry itself rather than of the item it points to.
     */
    private void showDeleteDialog(final Feed feed, Contextable contextable, final int position) {
        dialogUtil.createTwoButtonDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Favorite".equals(feed.feedableType)) {
                    deleteFavourite(feed.feedableId, position);
                } else if ("Comment".equals(feed.feedableType)){
                    deleteComment(feed.feedableId, position);
                }
            }
        }, null, true);
    }

    CommentsProcess commentsProcess = new CommentsProcess();

    private void deleteComment(int feedableId, final int position) {
        commentsProcess.sendDeleteComment(feedableId, new BaseProcess.ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                ToastUtil.showToastNow("删除成功!");
                // position was captured when the dialog opened. The row is removed locally only
                // after the server confirms, without reloading the list.
                adapter.removeAt(position);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(HttpException e) {
                // On failure the row stays in the list, and a toast shows the exception text.
                ToastUtil.showToastNow("错误" + e.toString());
            }
        });
    }

    private void deleteFavourite(int feedableId, final int position) {
        favouriteProcess.removeFavouriteWithCallback(feedableId, new BaseProcess.ResponseCallBack<Boolean>() {
            @Override
            public void onResponse(HttpResponse<Boolean> response) {
                ToastUtil.showToastNow("删除成功!");
                adapter.removeAt(position);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onException(HttpException e) {
                ToastUtil.showToastNow("错误" + e.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on return only when FavouriteProcess is enabled and no refresh is already
        // running.
        if (FavouriteProcess.isEnabled() && !ptrListView.isRefreshing()) {
            ptrListView.setRefreshing(true);
            refreshFeeds();
        }
    }

    /**
     * Default empty-list message, replaced by applyListType for types 1 to 3.
     */
    int emptyMessageId = 2131165360;
}
