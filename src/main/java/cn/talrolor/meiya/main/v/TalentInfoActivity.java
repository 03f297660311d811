/*
 * Shows a profile header and a paged feed of posts and tutorials for a talent or user taken from
 * intent extras. When neither object is passed, it first loads the talent by the "id" extra (event
 * type 2), then binds the header and refreshes the feed. Feed results arrive as event type 1 and
 * either replace or extend the adapter, depending on isRefresh. page is incremented before a
 * load-more request and rolled back when that load yields nothing or fails. Tapping a row opens
 * the post or tutorial it represents.
 */
package cn.talrolor.meiya.main.v;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.FeedRequest;
import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.v.DefaultPullEventListener;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.main.TalentPostListAdapter;
import cn.talrolor.meiya.main.p.TalentInfoProcess;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.R;

import java.util.List;

@Deprecated
public class TalentInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private MyPullToRefreshListView pullList;
    private View headerView;
    private TalentPostListAdapter adapter;

    private Talent talent;
    private User user;
    private long extraId;
    private int page = 1;
    private boolean isRefresh = true;
    private TalentInfoProcess talentProcess;

    private ViewGroup loadingView;
    private ViewGroup emptyView;
    private ViewGroup errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.info("TalentInfoActivity", "onCreate");
        readIntentData();
        setContentView(R.layout.activity_talent_info);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        Loger.info("TalentInfoActivity", "onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A failed cast or a non-numeric id shows a toast and finishes the activity; a missing id
     * leaves extraId at 0.
     */
    private void readIntentData() {
        try {
            talent = (Talent) getIntent().getSerializableExtra("extra_talent_info");
            user = (User) getIntent().getSerializableExtra("extra_user_info");

            String talentId = getIntent().getStringExtra("id");
            if (!TextUtils.isEmpty(talentId)) {
                extraId = Long.parseLong(talentId);
            }

        } catch (Exception ex) {
            ToastUtil.showToastNow(R.string.prompt_load_user_info_fail);
            finish();
            Loger.error("Lumen", "TalentInfoActivity.getIntentData: ", ex);
        }
    }

    @Override
    protected void initViews() {
        pullList = (MyPullToRefreshListView) findViewById(R.id.talent_info_list);

        loadingView = (ViewGroup) findViewById(R.id.layout_loading_root);
        emptyView = (ViewGroup) findViewById(R.id.layout_empty_root);
        errorView = (ViewGroup) findViewById(R.id.layout_error_root);

        pullList.setOnItemClickListener(this);
        pullList.setOnRefreshListener(this);
        pullList.setOnPullEventListener(new DefaultPullEventListener<>());
        pullList.getLoadingLayoutProxy().setPullLabel("");
        pullList.getLoadingLayoutProxy().setRefreshingLabel("");
        pullList.getLoadingLayoutProxy().setReleaseLabel("");

        headerView = View.inflate(getApplication(), R.layout.talent_info_header_layout, null);
        pullList.getRefreshableView().addHeaderView(headerView);

        setTitleBarBg(R.color.personal_center_color_primary);
        setTitleTextColor(getResources().getColor(R.color.theme_color_wheat));
        setBackBtnBackground(R.drawable.bg_back_btn_white);
        adapter = new TalentPostListAdapter(getApplication());
        pullList.setAdapter(adapter);
    }

    @Override
    protected void initData() {

        talentProcess = new TalentInfoProcess();
        // Without a talent or a user, the header cannot be bound yet; the type 2 success handler
        // does that once the talent arrives.
        if (talent == null && user == null) {
            talentProcess.getTalentById(extraId, HttpRequest.CacheMode.request_noCache);
        } else {
            bindHeader();
            talentProcess.getFeeds(buildFeedRequest());
        }

    }

    /**
     * uid comes from talent.userId first, otherwise from user.id, and is left unset when both are
     * null; a talent with userId 7 gives uid "7". page is sent as it stands, so callers set it
     * first.
     */
    private FeedRequest buildFeedRequest() {
        FeedRequest param = new FeedRequest();
        param.contextable = 0;
        param.contextableType = "";
        param.contextableUnique = 0;
        param.feedType = "Post,Tutorial";
        param.page = page;
        if (talent != null) {
            param.uid = talent.userId + "";
        } else if (user != null) {
            param.uid = user.id + "";
        }
        return param;
    }


    private void refreshFeeds() {
        isRefresh = true;
        page = 1;

        talentProcess.refreshFeeds(buildFeedRequest());
    }

    /**
     * Incremented before the request; showEmptyView and showErrorView undo this when the load
     * comes back empty or failed.
     */
    private void loadMoreFeeds() {
        isRefresh = false;
        page++;
        talentProcess.loadFeeds(buildFeedRequest());
    }

    /**
     * On a failed load-more the page steps back, never below 1; for example, page 3 becomes 2. The
     * empty view shows only when the adapter has no items.
     */
    private void showEmptyView() {
        if (!isRefresh) {
            page--;
            if (page < 1) page = 1;
        }

        if ((adapter != null) && (adapter.getCount() <= 0)) {
            emptyView.setVisibility(View.VISIBLE);
            pullList.setErrorText("");
        } else {
            emptyView.setVisibility(View.GONE);
        }

        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * With no items the error view shows; with items already listed, the list shows its
     * no-more-data footer instead.
     */
    private void showErrorView() {
        if (!isRefresh) {
            page--;
            if (page < 1) page = 1;
        }

        if ((adapter != null) && (adapter.getCount() <= 0)) {
            errorView.setVisibility(View.VISIBLE);
            pullList.setErrorText("");

        } else {
            errorView.setVisibility(View.GONE);
            pullList.showNoMoreData();
        }
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideStateViews() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * A null or empty page goes to showErrorView, so an empty later page ends paging rather than
     * clearing the list.
     */
    private void showFeeds(List<Feed> list) {
        if (list != null && list.size() > 0) {
            if (isRefresh) {
                adapter.setItems(list);
            } else {
                adapter.addAll(list);
            }
            adapter.notifyDataSetChanged();
            hideStateViews();
        } else {
            showErrorView();
        }
    }

    /**
     * Requires talent or user to be non-null. A talent's username is used when present, otherwise
     * its name, and only a talent shows the certification flag.
     */
    private void bindHeader() {
        String name = "";
        String imageUrl = "";
        String description = "";
        if (talent != null) {
            name = talent.name;
            if (talent.user != null && !TextUtils.isEmpty(talent.user.username)) {
                name = talent.user.username;
            }
            description = talent.biography;
            imageUrl = talent.avatarUrl;
        } else {
            name = user.username;
            imageUrl = user.avatarUrl;
            description = "";
        }
        setTitleText(TextUtil.nullToEmpty(name));

        ImageView image = (ImageView) headerView.findViewById(R.id.talent_head_image_iv);
        TextView tags = (TextView) headerView.findViewById(R.id.talent_tags_tv);
        TextView introduce = (TextView) headerView.findViewById(R.id.talent_introduce_tv);
        ImageView flag = (ImageView) headerView.findViewById(R.id.talent_certification_logo_iv);

        if (talent != null) {
            flag.setVisibility(View.VISIBLE);
        } else {
            flag.setVisibility(View.INVISIBLE);
        }

        introduce.setText(description);

        ImageViewAware imager = new ImageViewAware(image, false);
        DisplayImageOptions options = ImageManager.createOptions(R.drawable.default_avatar);
        ImageLoader.getInstance().displayImage(imageUrl, imager, options);

        // Each topic name gets a trailing space, so topics "a" and "b" give "a b ". Without topics
        // the tags view keeps its layout text.
        if (talent != null && talent.topics != null) {
            int size = talent.topics.size();
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < size; i++) {
                temp.append(talent.topics.get(i).name).append(" ");
            }
            tags.setText(temp.toString());
        }
    }

    /**
     * Type 1 is a feed failure and type 2 a failed talent lookup, which closes the screen; the
     * refresh indicator stops for any type.
     */
    public void onEventMainThread(TalentInfoProcess.FailEvent event) {
        switch (event.type) {
            case 1:
                showEmptyView();
                ToastUtil.showToastNow(event.message);
                pullList.showLoadError();
                break;
            case 2:
                ToastUtil.showToastNow("加载达人信息失败...");
                finish();
                break;
        }
        pullList.onRefreshComplete();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(TalentInfoProcess.SuccessEvent event) {
        switch (event.type) {
            case 1:
                showFeeds((List<Feed>) event.data);
                pullList.onRefreshComplete();
                break;
            // The loaded talent becomes the source for the header and for the uid in
            // buildFeedRequest, and the feed starts again from page 1.
            case 2:
                talent = (Talent) event.data;
                bindHeader();
                refreshFeeds();
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshFeeds();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreFeeds();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts two from the list position to get the adapter index; the header added in
        // initViews is among the rows above the adapter items. Feed types other than Post and
        // Tutorial are ignored.
        Feed feed = adapter.getItem(position - 2);
        if (feed != null) {
            long _id = ((FeedModel) feed.getModel()).id();
            if ("Post".equals(feed.feedableType)) {
                PostDetailActivity.startById(this, _id);
            } else if ("Tutorial".equals(feed.feedableType)) {
                TutorialDetailActivity.start(this, _id + "");
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    }

}
