/*
 * Shows the discover feed: a category radio group picks which post list a shared list controller
 * shows, the banner is hidden for the user's own posts, and a second list holds posts still being
 * published. Category switches go through changeList, which moves mCurrentRadioId and the change
 * watcher to the new list only if the controller accepts it, and otherwise puts the radio group
 * back. EventBus events for refresh, publish status, published posts and cache clears arrive on
 * the main thread and update the publishing list, the empty view and the selected category. The
 * EventBus and watcher registrations made in onCreate are undone in onDestroy.
 */
package com.evvarel.meiya.ui.main.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import bolts.Task;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.PostList;
import com.evvarel.meiya.cmpts.data.list.SelfPostList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.data.watcher.PostChangesWatcher;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.PostPublishedEvent;
import com.evvarel.meiya.cmpts.event.PublishStatusEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.ui.banner.MyBannerFragment;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.ui.main.discover.adapter.PostsListAdapter;
import com.evvarel.meiya.ui.post.PostDetailActivity;
import com.evvarel.meiya.ui.user.account.LoginDialog;
import com.evvarel.meiya.view.EmptyViewHelper;
import cn.talrolor.meiya.aa.widget.LinearListView;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostsFragment extends BaseFragment {

    /**
     * Set only when the own-posts category is chosen while logged in; until then it stays null.
     */
    SelfPostList selfPostList;
    @InjectView(R.id.rgCategory)
    RadioGroup rgCategory;         // 分类
    @InjectView(R.id.lvList)
    MyListView lvList;                         // 帖子列表
    @InjectView(R.id.lvPublishing)
    LinearListView lvPublishing;    // 发帖中的帖子
    @InjectView(R.id.llBanner)
    LinearLayout llBanner;
    @InjectView(R.id.empty)
    View empty;

    PostsListAdapter mPostAdapter;
    PostsListAdapter mPublishingAdapter;
    MyBannerFragment mMyBannerFragment;
    DataManager mMeiyaDataManager;
    private PostChangesWatcher mPostChangesWatcher;
    /**
     * The category to fall back to when a logged-out user taps own posts; it starts at recent
     * comments.
     */
    int mLastCheckedItemId = R.id.rbByComment;
    /**
     * Id of the category whose list the controller currently shows; after initView, only a
     * successful changeList advances it.
     */
    int mCurrentRadioId;
    /**
     * The category that a RefreshEvent re-checks; unlike mLastCheckedItemId it keeps an own-posts
     * tap while login is still pending.
     */
    int mClickItemId = R.id.rbByComment;
    private ListController<WithKey> mListController = new ListController<>();

    /**
     * Bundle key under which mCurrentRadioId survives recreation of the fragment.
     */
    private final String CURRENT_RADIO_ID = "current_radio_id";

    public PostsFragment() {
        mMeiyaDataManager = DataManager.getInstance();
        // The watcher is built here with this fragment, and onCreate registers it.
        mPostChangesWatcher = new PostChangesHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mPostChangesWatcher.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        // Injection has to come before initView, because every listener and adapter set up there
        // uses the bound fields.
        ButterKnife.inject(this, view);

        initView();

        if (savedInstanceState != null) {
            // Checking the saved id fires the listener from setupListeners when it differs from
            // the current one, which switches the list; if the key is absent, the current
            // selection is used.
            rgCategory.check(savedInstanceState.getInt(CURRENT_RADIO_ID, rgCategory.getCheckedRadioButtonId()));
        }

        return view;
    }

    private void initView() {
        // 设置控件监听器
        setupListeners();
        // Banner
        initMyBannerFragment();
        // 帖子列表 ListView
        initListView();
        // 初始化发布中的帖子列表 ListView
        initPublishingPosts();


        // Records the checked button as the current category, so changeList treats a later check
        // of this same id as a no-op.
        mCurrentRadioId = rgCategory.getCheckedRadioButtonId();
    }

    private void setupListeners() {
        rgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // 分类按钮监听
                if (checkedId == R.id.rbBySelf) {
                    // “我的酷罐”隐藏 Banner
                    hideBanner();
                } else {
                    // 其他情况显示正常 Banner
                    showBanner();
                }

                switch (checkedId) {
                    // 最近评论
                    case R.id.rbByComment: {
                        changeList(mMeiyaDataManager.getPostsByComment(), checkedId);
                        // After changeList, mCurrentRadioId differs from checkedId only when the
                        // controller refused the switch, so tracking and the remembered ids are
                        // then skipped.
                        if (mCurrentRadioId != checkedId) break;
                        StatsTracker.getInstance().trackByComment();
                        mLastCheckedItemId = R.id.rbByComment;
                        mClickItemId = R.id.rbByComment;
                    }
                    break;
                    // 最新 酷罐
                    case R.id.rbByCreate: {
                        changeList(mMeiyaDataManager.getPostsByCreate(), checkedId);
                        if (mCurrentRadioId != checkedId) break;
                        StatsTracker.getInstance().trackByCreate();
                        mLastCheckedItemId = R.id.rbByCreate;
                        mClickItemId = R.id.rbByCreate;
                    }
                    break;
                    // 精华
                    case R.id.rbByEssence: {
                        changeList(mMeiyaDataManager.getPostsByEssence(), checkedId);
                        if (mCurrentRadioId != checkedId) break;
                        StatsTracker.getInstance().trackByEssence();
                        mLastCheckedItemId = R.id.rbByEssence;
                        mClickItemId = R.id.rbByEssence;
                    }
                    break;
                    // 个人酷罐
                    case R.id.rbBySelf:
                        if (!UserManager.getInstance().isLoggedIn()) {
                            // 未登录
                            rgCategory.check(mLastCheckedItemId);
                            /*
                                这里的 mClickItemId 的使用注意一下：
                                由于当用户未登录时，点击了'我的酷罐'会显示登录框，这时会立即切换按钮状态，
                                导致 mLastCheckedItemId 是 我的酷罐，这是修改回原来的item，
                                但是如果用户这时还是没有登录的话，在登录回调方法里面无法处理，所以使用
                                mClickItemId 记录这次点击的item，在用户登录成功后的回调方法里，触发该item事件。
                                注：该小块逻辑不适用于'最近评论'、'最新酷罐'、'精华'。
                             */
                            mClickItemId = R.id.rbBySelf;
                            // 显示登录框
                            new LoginDialog(getContext()).show();
                        } else {
                            // 已登录
                            mLastCheckedItemId = R.id.rbBySelf;
                            // The own-posts list is looked up for the current user id each time
                            // this category is chosen while logged in.
                            selfPostList = mMeiyaDataManager.getSelfPosts(UserManager.getInstance().getUserId());
                            changeList(selfPostList, checkedId);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        lvList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Header views take the first positions of the wrapped ListView, so subtracting
                // their count gives the adapter index; for example, with one header, position 3
                // becomes item 2.
                int newPosition = position - lvList.getListView().getHeaderViewsCount();
                Post post = mPostAdapter.getItemPost(newPosition);

                onItemClicked(post);
            }
        });
    }

    /**
     * 切换列表
     *
     * @param meiyaList     数据列表
     * @param newCheckedId  切换后id
     */
    final void changeList(MeiyaListImpl meiyaList, int newCheckedId) {
        // Checking the category that is already current does nothing, which also stops the
        // rollback check below from re-entering a switch.
        if (mCurrentRadioId == newCheckedId)
            return;

        if (!mListController.switchList(meiyaList)) {
            // When the controller refuses the list, the radio group is returned to the current
            // category and the watcher keeps its old data.
            rgCategory.check(mCurrentRadioId);
            return;
        }
        mCurrentRadioId = newCheckedId;
        // The watcher is pointed at the list that is now shown.
        mPostChangesWatcher.setData(meiyaList);
    }

    private void initListView() {
        mPostAdapter = new PostsListAdapter(getActivity());
        lvList.getPtrLayout().disableWhenHorizontalMove(true);

        mListController.setListView(lvList)
                .setAdapter(mPostAdapter)
                .setCallback(new ListLoadCallback(this));

        PostList postList = DataManager.getInstance(getActivity()).getPostList();
        // The raw cast lets PostList be handed to the controller as a list of WithKey, and load is
        // called as soon as the list is set.
        mListController.setList((MeiyaList<WithKey>) (MeiyaList) postList).load();

        //绑定改变
        mPostChangesWatcher.setData(postList);
    }

    private void initMyBannerFragment() {
        // The banner height comes from a dimension resource converted to pixels; the banner
        // fragment goes into flBannerContainer with llBanner as its layout.
        mMyBannerFragment = MyBannerFragment.newInstance(2, ScreenUtils.fromDimen(R.dimen.home_banner_height).toPx());
        mMyBannerFragment.setup(getChildFragmentManager(), R.id.flBannerContainer, llBanner);
    }

    @Override
    public boolean ignoreFirstLoad() {
        return true;
    }

    final void onItemClicked(Post item) {
        // null 值判断
        if (item == null || mPostAdapter.getCount() == 0) {
            return;
        }

        // 区分点击帖子类型
        if (item.mPublishingStatus == PublishingStatus.SUCCESS) {
            // 正常的帖子item
            PostDetailActivity.start(getActivity(), item);
            return;
        }

        if (item.mPublishingStatus == PublishingStatus.FAIL) {
            // 发布失败的帖子
            onPublishFailedPostClicked(item);
            return;
        }

        // A post whose status is none of the three checked here gets no action.
        if (item.mPublishingStatus == PublishingStatus.PENDING) {
            // 等待发布的帖子
            onPublishPendingPostClicked(item);
            return;
        }
    }

    private void onPublishFailedPostClicked(Post item) {
        // 删除，重新发布，取消
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // Each listener gets this fragment and the clicked post, while the gray cancel item has no
        // listener.
        dialog.addPinkItem("删除", new DeleteFailedClickListener(this, item))
              .addPinkItem("重新发布", new RepublishClickListener(this, item))
              .addGrayItem("取消", null).buildAndShow();
    }

    private void onPublishPendingPostClicked(Post item) {
        // 删除，取消
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.addPinkItem("删除", new DeletePendingClickListener(this, item))
              .addGrayItem("取消", null)
              .buildAndShow();
    }

    final void refreshEmpty() {
        // For own posts, both the post list and the publishing list must be empty before the empty
        // view shows, so a post still being published keeps it hidden; other categories count only
        // the post list.
        if (mCurrentRadioId == R.id.rbBySelf) {
            if (mPostAdapter.getCount() == 0 && mPublishingAdapter.getCount() == 0) {
                // addEmpty detaches the view from any parent before adding it, so calling it again
                // while shown does not add it twice.
                addEmpty();
                setEmpty(getString(R.string.self_posts_empty));
            } else {
                lvList.removeView(empty);
            }

        } else {
            if (mPostAdapter.getCount() == 0) {
                addEmpty();
                setEmpty("获取帖子失败 请检查网络");
            } else {
                lvList.removeView(empty);
            }
        }
    }

    //region 发布中的帖子

    private void initPublishingPosts() {
        mPublishingAdapter = new PostsListAdapter(getActivity());

        // 加载待发帖子
        ArrayList<Post> posts = PostPublishManager.getInstance().getPosts();
        // The pending posts reach the adapter through a raw List cast to WithKey items.
        mPublishingAdapter.changeBackupItemArray((List<WithKey>) (List) posts);
        lvPublishing.setAdapter(mPublishingAdapter);

        lvPublishing.setOnItemClickListener(new PublishingItemClickListener(this));

        // 第一次绑定必须刷新一下
        mPublishingAdapter.notifyDataSetChanged();

        // resume returns a bolts Task, and its continuation runs on the UI thread so the callback
        // can touch views.
        PostPublishManager.getInstance().resume().continueWith(new PublishingChangeCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    final void updatePublishingPosts() {
        // Only redraws the publishing list from the items its adapter already has.
        mPublishingAdapter.notifyDataSetChanged();
    }
    //endregion

    /**
     * 刷新事件
     */
    public void onEventMainThread(RefreshEvent event) {
        // The cache is cleared first, then the remembered category is checked; re-checking a
        // category that is already shown fires no change, so nothing is switched.
        CacheManager.getInstance().clear();

        // 跟随上次点击的item刷新
        rgCategory.check(mClickItemId);

        // 每次刷新的时候 PostPublishManager 重置待发列表
        PostPublishManager.getInstance().reloadPending().continueWith(new LogoutCallback(this), Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 监听发贴状态
     */
    public void onEventMainThread(PublishStatusEvent event) {
        updatePublishingPosts();
        // refreshEmpty has to follow, because the own-posts empty check also counts the publishing
        // list.
        refreshEmpty();
    }

    /**
     * 发贴成功后列表回到顶部
     */
    public void onEventMainThread(PostPublishedEvent event) {
        lvList.scrollToTop();
        updatePublishingPosts();
    }

    /**
     * 清除缓存 监听
     */
    public void onEventMainThread(CacheClearEvent event) {
        // After the pending posts are cleared and the list is redrawn, the view moves to recent
        // comments if own posts was the last chosen category.
        PostPublishManager.getInstance().clear();
        updatePublishingPosts();

        if (mLastCheckedItemId == R.id.rbBySelf) {
            rgCategory.check(R.id.rbByComment);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both registrations from onCreate are undone so that the fragment no longer receives
        // events or watcher callbacks.
        EventBus.getDefault().unregister(this);
        mPostChangesWatcher.unregister();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the category that is actually shown, not the last tapped one; onCreateView checks
        // it again on restore.
        outState.putInt(CURRENT_RADIO_ID, mCurrentRadioId);

        super.onSaveInstanceState(outState);
    }

    final void hideBanner() {
        llBanner.setVisibility(View.GONE);
    }

    final void showBanner() {
        llBanner.setVisibility(View.VISIBLE);
    }

    private void setEmpty(String title) {
        // A new helper is made on each call and bound to the list's empty view, with a blank
        // subtitle.
        EmptyViewHelper emptyViewHelper = new EmptyViewHelper();
        emptyViewHelper.bindView(lvList.getEmpty());
        getActivity();
        emptyViewHelper.show(true, title, "");
    }

    private void addEmpty() {
        // A view can have only one parent, so empty is detached from wherever it sits before it is
        // added to the list.
        if (empty.getParent() != null) {
            ((ViewGroup) empty.getParent()).removeView(empty);
        }
        lvList.addView(empty);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has created the banner fragment, hence the null
        // check.
        if (mMyBannerFragment != null) {
            mMyBannerFragment.setBannerVisiable(isVisibleToUser);
        }
        Logger2.log("可见性", "PostFragment - " + isVisibleToUser);
    }
}
