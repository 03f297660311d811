/*
 * Shows one posted good with its author, cover image and tags, extra images, topics, likes,
 * favourite state and a paged comment list, and lets the viewer like, favourite, comment, reply,
 * share, report or delete it. A launch passes either a whole Good or only its id. initData reads
 * the intent and draws any passed Good at once, then loadGood fetches a fresh Good and a page of
 * comments, and each reply rebinds the header. The fields good, goodId, commentOffset, loadingMore
 * and replyTarget steer every request, so each refresh handler sets them before it calls loadGood.
 * Favourite, share, login and touch results arrive as EventBus events on the main thread, which is
 * why the activity registers in onCreate and unregisters in onDestroy.
 */
package cn.talrolor.meiya.posts.v;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.RouterExtras;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import com.evvarel.meiya.utils.InquiryDialogUtil;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.FillRowLayout;
import cn.talrolor.meiya.aa.widget.FillRowLayoutAdapter;
import cn.talrolor.meiya.aa.widget.FlowLayout;
import cn.talrolor.meiya.aa.widget.FollowButton;
import cn.talrolor.meiya.aa.widget.LikeButton;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.OnClickFollowListenerDelegate;
import com.evvarel.meiya.view.SqureImageView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.aa.widget.tag.TagAddBuilder;
import cn.talrolor.meiya.aa.widget.tag.views.SquareDragPanelView;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.GoodInfo;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.common.p.CommenSendHandle;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.data.DataSyncManager;
import cn.talrolor.meiya.data.follow.FollowManager;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.main.DiscussListAdapter;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.notifications.like.LikeManager;
import cn.talrolor.meiya.notifications.like.LikeProcess;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.share.ReportsProcess;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;
import cn.talrolor.meiya.user.info.UserInfoFragment;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.TzDialog;

import java.util.List;

/**
 * 用户发布的单个商品详情界面
 */
@SuppressLint("ClickableViewAccessibility")
public class GoodDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Shared logger. In this class it only reports a good that has no cover image.
     */
    public static final Logger logger = APP.loggerFactory.getLogger("GoodDetailActivity");

    //布局
    private MyPullToRefreshListView refreshListView; //评论等列表
    private View headerView;          //listHeaderView
    private View bottomBar;           //点赞和评论入口
    private View noCommentsView;      //没有评论时的占位图
    private View commentContainer;

    private SquareDragPanelView imageDragPanel;
    private ImageView coverImage;       //商品封面图片
    private EmojiconTextView contentText;      //商品内容
    private LinearLayout extraImagesLayout; //更多封面图片的容器
    private Button favouriteButton;
    private TextView commentCountText;
    private FillRowLayout likeAvatarRow;   //点赞用户的头像
    private TextView noNoLikesText;           //没人点赞的提示
    private FlowLayout topicsLayout;          //所属话题的容器
    private FollowButton followButton;

    private View authorClickArea;
    private UserAvatarImageView authorAvatar;  //作者头像
    private UserNameTextView authorName;       //作者名字
    private TextView createdTimeText;         //发布时间

    private EmojInputLayout inputLayout;   //输入框
    private LikeButton bottomLikeButton;   //列表底部点赞入口
    private LikeButton likeButton;  //头部点赞入口

    //数据
    private Good good;    //要加载的商品对象
    /**
     * Read from the intent by loadGoodFromIntent and stays 0 when neither extra is present.
     * Favourite, report and delete use it, as do the login and resume reloads, while both pull
     * refreshes use good.id instead.
     */
    private long goodId; //商品id, good对象可以缺省
    /**
     * Set true only by a pull-up and set false by a pull-down, a login or a resume reload. While
     * it is true, loadGood skips refetching the good and onCommentsLoaded appends the page instead
     * of replacing the list.
     */
    private boolean loadingMore = false;//是否是上拉加载更多

    /**
     * Null until the first pull, so the first request sends a null offset. A pull-down sets it to
     * 0 and a pull-up sets it to the id of the last shown comment, so paging is keyed on a comment
     * id, not on a list position.
     */
    private Integer commentOffset;       //评论item起始位置
    private CommentsProcess commentsProcess; //评论获取
    private DiscussListAdapter commentsAdapter;//评论列表adapter
    private ShareDialog shareMenu;

    private ShareObject shareObject;
    private GoodProcess goodProcess;
    private FavouriteProcess favouriteProcess; //收藏操作进程
    private LikeProcess likeProcess;       //点赞操作进程
    /**
     * Filled only by refreshLikes. While it is null or empty, refreshLikeViews keeps the avatar
     * row hidden and bindLikeAvatars hides every slot.
     */
    private List<Like> likeList;
    /**
     * Shared by both like buttons, so a tap on either while an add or remove is pending is
     * ignored. Every success and failure callback clears it.
     */
    private boolean likeInProgress;        //是否正在点赞和取消点赞
    private ShareProcess shareProcess; //分享环境管理器

    private CommenSendHandle commentSendHandle; //评论发送器
    /**
     * Set when the viewer taps someone else's comment and not cleared anywhere in this class. From
     * then on, buildCommentsRequest sends its id as parentId on every comment load.
     */
    private Comment replyTarget;

    /**
     * Closes the share menu only if it is open. It is called when a favourite toggle starts and
     * when an add succeeds.
     */
    private void dismissShareDialog() {
        if (shareMenu.isShowing()) {
            shareMenu.dismiss();
        }
    }

    /**
     * Passes the whole Good, so loadGoodFromIntent can draw the header before the network reply
     * arrives. NEW_TASK is required because the start goes through the application context, not an
     * activity.
     */
    public static void start(Good good) {
        Intent intent = new Intent(APP.getInstance(), GoodDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GOOD_DETAIL", good);
        APP.getInstance().startActivity(intent);
    }

    /**
     * Passes only the id. The header stays empty under the progress indicator until fetchGood
     * returns.
     */
    public static void startById(long id) {
        Intent intent = new Intent(APP.getInstance(), GoodDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GOOD_DETAIL_ID", id);
        APP.getInstance().startActivity(intent);
    }

    /**
     * Registration here pairs with the unregister in onDestroy. Both are needed for the
     * onEventMainThread handlers below to receive events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_talrolor_good_detail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Progress stays on until the comments or the good finish loading, or fail.
        showMenuBtn(true);
        showBackBtn(true);
        showDivideLineBelowActionBar();
        setTitleText("");
        showProgress(true);

        // The share menu only opens once good is known; showShareMenu ignores taps before that.
        findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });

        // Must run before initHeaderView, which inflates the header against the list's inner
        // ListView.
        initRefreshList();

        initHeaderView();
        // The header is added before setAdapter, which older ListView versions require. Because of
        // this, item positions include the header rows, and onCommentItemClick subtracts them.
        refreshListView.getRefreshableView().addHeaderView(headerView);


        commentsAdapter = new DiscussListAdapter(getBaseContext());
        refreshListView.setAdapter(commentsAdapter);

        initInputLayout();
        initBottomBar();

        // Built while good may still be null. showShareMenu refreshes the owner and favourite
        // flags before each show.
        initShareDialog();
    }

    /**
     * Empty labels hide the pull text of the refresh library. This activity is the listener for
     * both pull directions.
     */
    private void initRefreshList() {
        refreshListView = (MyPullToRefreshListView) findViewById(R.id.listView);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getLoadingLayoutProxy().setPullLabel("");
        refreshListView.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshListView.getLoadingLayoutProxy().setReleaseLabel("");

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCommentItemClick(position);
            }
        });
    }

    /**
     * Submitted text goes to onInputSubmitted, which checks login before sending. The photo button
     * is hidden. The send handle is built after the layout is found because it takes the layout as
     * an argument.
     */
    private void initInputLayout() {
        inputLayout = (EmojInputLayout) findViewById(R.id.input_bar);
        inputLayout.setInputChangeListener(new EmojInputLayout.OnInputChangeListener() {
            @Override
            public void onInputChanged(String input_text) {
                onInputSubmitted(input_text);
            }
        });
        inputLayout.setTakePhotoVisible(false);
        inputLayout.setSoftShowMode(false);
        commentSendHandle = new CommenSendHandle(GoodDetailActivity.this, inputLayout);
        inputLayout.setInputHint(getResources().getString(R.string.discuss_hint));
    }

    /**
     * Reused by showLoginDialog, so repeated taps there do not stack dialogs. The other login
     * prompts in this class create a new LoginDialog each time.
     */
    private LoginDialog loginDialog;
    private void showLoginDialog() {
        if(loginDialog == null){
            loginDialog = new LoginDialog(this);
        }
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * The header is inflated with the list as parent but is not attached, so it gets list layout
     * params. initViews adds it as a header view.
     */
    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.include_header_good_detail, (ViewGroup) refreshListView.getRefreshableView(), false);

        authorClickArea = headerView.findViewById(R.id.click_area);

        authorAvatar = (UserAvatarImageView) headerView.findViewById(R.id.author_logo);

        authorName = (UserNameTextView) headerView.findViewById(R.id.account_name);

        createdTimeText = (TextView) headerView.findViewById(R.id.account_time);

        followButton = (FollowButton) headerView.findViewById(R.id.follow_button);
        // Needs authorClickArea and followButton, which are found just above.
        initAuthorView();

        imageDragPanel = (SquareDragPanelView) headerView.findViewById(R.id.drag_views);
        coverImage = (ImageView) headerView.findViewById(R.id.good_cover);
        contentText = (EmojiconTextView) headerView.findViewById(R.id.good_detail_content);
        extraImagesLayout = (LinearLayout) headerView.findViewById(R.id.extra_images_layout);
        topicsLayout = (FlowLayout) headerView.findViewById(R.id.layout_topics);
        // Topic chips are spaced 15dp apart in both directions.
        topicsLayout.setHorizontalSpacing(PixelUtil.dpToPx(getApplicationContext(), 15));
        topicsLayout.setVerticalSpacing(PixelUtil.dpToPx(getApplicationContext(), 15));

        //收藏
        favouriteButton = (Button) headerView.findViewById(R.id.favourite_button);
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        //点赞
        View likeView = headerView.findViewById(R.id.like_layout);
        noNoLikesText = (TextView) likeView.findViewById(R.id.no_likes_text);
        likeAvatarRow = (FillRowLayout) likeView.findViewById(R.id.like_avatar_fillrow);
        // likeList is still null at this point, so every avatar slot starts hidden until likes
        // load.
        bindLikeAvatars(); //绑定所有头像
        likeButton = (LikeButton) likeView.findViewById(R.id.like_button);
        setupLikeButton(likeButton);
        //评论
        noCommentsView = headerView.findViewById(R.id.no_comment_text);
        // Hidden until refreshCommentCount decides, from the good's count and the adapter's size,
        // whether to show it.
        noCommentsView.setVisibility(View.GONE);
        commentCountText = (TextView) headerView.findViewById(R.id.comment_count);
        commentContainer = headerView.findViewById(R.id.comment_container);

        // Any touch on the header posts a ListItemTouchEvent. This activity's own handler for that
        // event resets the comment input. Returning false leaves the touch unconsumed, so the
        // header's children still get their clicks.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //向adapter转发点击事件
                EventBus.getDefault().post(new DiscussListAdapter.ListItemTouchEvent(v, event));
                return false;
            }
        });
    }

    /**
     * The bottom bar and the input layout take turns on screen; setCommentMode swaps them.
     */
    private void initBottomBar() {
        bottomBar = findViewById(R.id.bottom_layout);

        bottomLikeButton = (LikeButton) bottomBar.findViewById(R.id.bottom_like_button); //底部like
        setupLikeButton(bottomLikeButton);

        bottomBar.findViewById(R.id.discuss_btn).setOnClickListener(new View.OnClickListener() { //底部discuss
            @Override
            public void onClick(View v) {
                // Comment mode opens only for a logged-in viewer. Otherwise a new login dialog is
                // shown.
                if(AccountManager.getDefaultInstance().isLoggedIn()){
                    setCommentMode(true);
                }else{
                    new LoginDialog(GoodDetailActivity.this).show();
                }
            }
        });
    }

    /**
     * Used for both the header and the bottom like button. Both write to the same good and then
     * rebind through refreshLikeViews, which keeps the two buttons in step.
     */
    private void setupLikeButton(LikeButton likeButton) {
        likeButton.setOnClickListener(new LikeButton.LikeListener() {
            @Override
            public void onLoading() {
            }

            public void onLoginRequired() {
                new LoginDialog(GoodDetailActivity.this).show();
            }

            @Override
            public void onLike() {
                // likeProcess is null until initData runs, and good is null until the intent or
                // fetchGood supplies it, so a tap before then does nothing.
                if (likeProcess == null || good == null) {
                    return;
                }
                if (likeInProgress) {
                    return;
                }
                likeInProgress = true;
                // On success, the like id from the server marks the good as liked, and the count
                // is raised locally instead of refetching the good. refreshLikes then pulls the
                // new avatar list. For example, a count of 4 becomes 5.
                likeProcess.addLike(good.id, "Good", new BaseProcess.ResponseCallBack<Like>() {
                    @Override
                    public void onResponse(HttpResponse<Like> hr) {
                        Like like1 = hr.data;
                        good.like_id = like1.id;
                        good.like_count ++;
                        refreshLikeViews();
                        refreshLikes(); //需要刷新头像列表
                        likeInProgress = false;
                    }

                    @Override
                    public void onException(HttpException e) {
                        likeInProgress = false;
                        ToastUtil.showToastNow(e.message);
                        // good is unchanged on failure, so the rebind returns both buttons to the
                        // stored like state.
                        refreshLikeViews();
                    }
                });
            }

            @Override
            public void onUnlike() {
                if (likeProcess == null || good == null) {
                    return;
                }

                if (likeInProgress) {
                    return;
                }
                likeInProgress = true;
                // Removal goes by the like id stored on the good. On success, like_id 0 marks the
                // good as not liked, and the count drops by one; for example, 5 becomes 4.
                likeProcess.removeLike(good.like_id, new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> hr) {
                        good.like_count --;
                        good.like_id = 0L;

                        refreshLikeViews();
                        refreshLikes();

                        likeInProgress = false;
                    }

                    @Override
                    public void onException(HttpException e) {
                        likeInProgress = false;
                        ToastUtil.showToastNow(e.message);
                        refreshLikeViews();
                    }
                });
            }
        });
    }

    /**
     * The delegate has no user id until updateFollowUserId sees a good with an author.
     */
    OnClickFollowListenerDelegate followClickDelegate;

    private void initAuthorView() {
        authorClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile opens only when the author is known. Any other case returns
                // silently.
                if (good == null || good.user == null) {
                    return;
                }

                UserInfoFragment.startAsActivity(GoodDetailActivity.this, good.user.id);
            }
        });

        followClickDelegate = new OnClickFollowListenerDelegate();

        followClickDelegate.setFollowButton(followButton);
        followClickDelegate.setExtListener(new FollowManager(this));

        // good is usually null while the views are being built. fetchGood calls this again once
        // the real author is known.
        updateFollowUserId();

        //设置handle
        followButton.setOnClickListener(followClickDelegate);
    }

    /**
     * Does nothing while the good or its author is missing, so the delegate keeps any id it
     * already had.
     */
    void updateFollowUserId() {
        if(good != null && good.user != null) {
            followClickDelegate.setUserId(good.user.id);
        }
    }

    @Override
    protected void initData() {
        // These processes must exist before loadGoodFromIntent, because that method starts
        // requests through them.
        goodProcess = new GoodProcess();

        commentsProcess = new CommentsProcess();
        commentsProcess.initDraft(); //初始化回复草稿

        shareProcess = new ShareProcess(this);
        favouriteProcess = new FavouriteProcess();

        likeProcess = new LikeProcess();

        loadGoodFromIntent();
    }

    /**
     * A Good passed in the intent wins over the id extra. For example, a Good with id 42 plus an
     * id extra of 7 gives goodId 42. With neither extra, goodId stays 0 and loadGood still runs
     * with 0.
     */
    private void loadGoodFromIntent() {
        Intent intent = getIntent();
        goodId = 0;
        if(intent != null) {
            good = (Good) intent.getSerializableExtra("GOOD_DETAIL");
            RouterExtras ext = new RouterExtras(intent.getExtras());
            goodId = ext.getLong("GOOD_DETAIL_ID", 0L);
        }
        if(good != null){ //有传递的good对象时以其id为准
            goodId = good.id;
            // Draws the passed copy at once; fetchGood replaces it when the fresh copy arrives.
            refreshGoodViews();
            setupShare();
        }
        loadGood(goodId);
    }

    /**
     * Comments always load. The good itself is refetched only on full reloads, so paging leaves
     * the header alone. The comment request takes the id as a string.
     */
    private void loadGood(long goodId) {
        if (!loadingMore) { //非加载更多时重新加载good
            fetchGood(goodId);
        }
        loadComments("" + goodId);
    }

    //重新加载good
    private void fetchGood(long goodId) {
        // The fresh Good replaces any passed copy. The follow target is updated before the views,
        // so a follow tap after this targets the loaded author. The likes, share content and
        // LikeManager are then updated from the new object.
        goodProcess.loadGood(goodId, new BaseProcess.ResponseCallBack<Good>() {
            @Override
            public void onResponse(HttpResponse<Good> hr) {
                good = hr.data;
                updateFollowUserId();
                refreshGoodViews();
                refreshLikes();
                setupShare();
                syncLikeManager(); //刚加载下来的like需要同步
            }

            @Override
            public void onException(HttpException e) {
                // Turned off here because refreshGoodViews, which would otherwise hide the
                // progress, does not run on failure.
                showProgress(false);

                // Any error code starting with "-4" shows a fixed message that the content was
                // deleted. Every other error shows the server's message.
                if (e.code.startsWith("-4")) {
                    ToastUtil.showToastNow("原内容已被删除.");
                } else {
                    ToastUtil.showToastNow(e.message);
                }
            }
        });
    }

    /**
     * Needs good to be set; every caller runs it only after good is assigned. On success, the
     * server list replaces likeList. On failure, the old list stays and only the views are
     * rebound.
     */
    private void refreshLikes() {
        likeProcess.fetchLikesOf(0L, good.id, "Good", new BaseProcess.ResponseCallBack<List<Like>>() {
            @Override
            public void onResponse(HttpResponse<List<Like>> hr) {
                List<Like> list = hr.data;
                likeList = list;
                refreshLikeViews();
            }

            @Override
            public void onException(HttpException e) {
                ToastUtil.showToastNow(e.message);
                refreshLikeViews();
            }
        });
    }

    /**
     * Results come through ViewCallback. updateField carries the page, showToast carries an error,
     * and resource-id toasts are ignored.
     */
    private void loadComments(String commentaleId) {
        commentsProcess.loadComments(buildCommentsRequest(commentaleId), new ViewCallback() {
            @Override
            public void showToastByRes(int ResStrId) {

            }

            @Override
            public void updateField(String key, Object obj) {
                onCommentsLoaded(obj);
            }

            @Override
            public void showToast(String msg) {
                onCommentsFailed(msg);
            }
        });
    }

    /**
     * Asks for 30 comments per page in "desc" order for a good, using the shared commentOffset.
     * For example, the first load sends offset null; a pull-up when comment 118 is last shown
     * sends offset 118.
     */
    private PostsCommentsRequest buildCommentsRequest(String commentaleId) {
        PostsCommentsRequest request = new PostsCommentsRequest();

        request.commentableId = commentaleId;
        request.commentableType = PostsCommentsRequest.TYPE_GOOD;
        request.flatten = 1;
        request.order = "desc";
        request.perPage = 30;
        request.withUpstairs = 1;
        request.offset = commentOffset;
        if (replyTarget != null) {
            request.parentId = replyTarget.id;
        }

        return request;
    }
    /**
     * Returns 0 when the adapter is missing or empty or the last item has no id. 0 is also the
     * pull-down offset, so paging from an empty list starts from the beginning.
     */
    private int getLastCommentId() {
        Comment last_message = commentsAdapter != null && commentsAdapter.getCount() > 0
                ? commentsAdapter.getLastItem() : null;
        return last_message != null && last_message.id != null ? last_message.id.intValue() : 0;
    }

    /**
     * The page arrives as a plain Object and is cast to a comment list. On a pull-up, the page is
     * appended, and an empty or null page marks the list as having no more data. Otherwise the
     * page replaces the whole list.
     */
    private void onCommentsLoaded(Object obj) {
        List<Comment> comments = (List<Comment>) obj;

        if (loadingMore) {
            commentsAdapter.addAll(comments);
            if (comments == null || comments.size() == 0) {
                refreshListView.showNoMoreData();
            }
        } else {
            commentsAdapter.setItems(comments);
        }
        // The count and placeholder are updated before the adapter is notified. Progress and the
        // pull spinner stop on every successful load.
        refreshCommentCount();
        commentsAdapter.notifyDataSetChanged();

        //数据加载完成
        showProgress(false);
        refreshListView.onRefreshComplete();
    }

    /**
     * Stops both the progress indicator and the pull spinner, so a failed pull does not leave the
     * spinner running.
     */
    private void onCommentsFailed(String msg) {
        showProgress(false);
        refreshListView.onRefreshComplete();
        ToastUtil.showToastNow(msg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreComments();
    }

    /**
     * Does nothing while good is null, so a pull before the first fetch only leaves the spinner to
     * the library.
     */
    private void reloadComments() {
        commentOffset = 0;
        loadingMore = false;
        if (good != null) {
            loadGood(good.id);
        }
    }

    /**
     * The offset is taken from the current last item before the flag is set. The flag makes
     * loadGood fetch comments only.
     */
    private void loadMoreComments() {
        commentOffset = getLastCommentId();
        loadingMore = true;
        if (good != null) {
            loadGood(good.id);
        }
    }

    //加载动态的基本信息，显示主体
    private void refreshGoodViews() {
        if (good != null) {
            bindAuthor();
            bindGoodContent();
            updateFavouriteButton();
            refreshLikeViews();
            refreshCommentCount();

            //数据加载完成
            showProgress(false);
            commentsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定作者信息
     */
    private void bindAuthor() {
        // The avatar and name get good.user even when it is null. Only the follow state below
        // checks it.
        authorAvatar.setUser(good.user);
        authorName.bindUser(good.user);
        // createdTime is multiplied by 1000, which treats it as seconds and turns it into
        // milliseconds for the formatter.
        createdTimeText.setText(DateTimeUtil.formatRelativeTime(good.createdTime() * 1000L));

        if (good.user != null) {
            // The user ids are compared as strings, for example 42 and "42". On the viewer's own
            // good, the button shows as already followed; for any other author, it shows the
            // author's followed flag.
            if (AppHelper.isLoggedIn() && (good.user.id + "").equals(AppHelper.getUserId())) {
                followButton.setStateFollowed();
            } else {
                followButton.setFollowState(good.user.followed);
            }
        }
    }

    /**
     * Binds the cover, text, extra images and topics. The text view is only ever hidden here,
     * never shown again.
     */
    private void bindGoodContent() {
        Image coverImageObj = good.getCoverImage();
        if (coverImageObj != null) {
            bindCoverImage(coverImageObj);
        } else {
            //封面为空
            logger.error("updateGoodDetailLayout: cover is null");
        }

        if (TextUtil.isEmptyOrNull(good.content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(good.content);
        }
        // Extra images are built only while their container is empty, so the second bind from
        // fetchGood does not duplicate them. The loop starts at index 1, skipping the first image.
        if (good.images != null && good.images.size() > 1 && extraImagesLayout.getChildCount() <= 0) {
            for (int i=1;i<good.images.size();i++){
                SqureImageView imageView = new SqureImageView(extraImagesLayout.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every extra image except the last gets a 10dp bottom margin. For example, with 4
                // images, views for indexes 1 and 2 get it and index 3 does not.
                if(i < good.images.size() - 1) {
                    //给图片加margin
                    layoutParams.bottomMargin = PixelUtil.dpToPx(getApplication(), 10);
                }
                imageView.setLayoutParams(layoutParams);
                //设置为正方形
                ViewRect.square(ViewSize.ofScreenWidth()).applyTo(imageView);
                extraImagesLayout.addView(imageView);
                ImageLoadManager.getInstance().displayThumbnail(good.images.get(i).url, imageView);
            }
        }

        // Topics are also added only into an empty container. Each chip opens that topic's list
        // when tapped.
        if(good.topics != null && topicsLayout.getChildCount() <=0){
            for(int i=0;i< good.topics.size();i++){
                final Topic topic = good.topics.get(i);
                TextView topicitem = new TextView(this);
                topicitem.setText("#"+topic.name);
                topicitem.setPadding(0, 0, PixelUtil.dpToPx(getApplication(), 8), 0);
                topicitem.setTextSize(12.0F);
                topicitem.setTextColor(getResources().getColor(R.color.component_dark_green));
                topicitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicablesActivity.start(topic);
                    }
                });
                topicsLayout.addView(topicitem);
            }
        }
    }

    /**
     * The cover is made a screen-width square. Tags are added only once, while the panel has no
     * draggable children, and only from the first GoodInfo.
     */
    private void bindCoverImage(Image image) {
        ViewRect.square(ViewSize.ofScreenWidth()).applyTo(coverImage);
        ImageLoadManager.getInstance().displayThumbnail(image.url, coverImage);

        if(imageDragPanel.getDraggableChildCount() <= 0 && good.good_infos != null && good.good_infos.size() > 0) {
            GoodInfo good_info = good.good_infos.get(0);
            TagAddBuilder tagAddBuilder = new TagAddBuilder(imageDragPanel, image);

            // A brand tag needs both a coordinate and a name. If a product name exists, it is
            // appended after a tab; for example, brand "A" and product "B" give "A\tB".
            if(good_info.brandCoordinate != null && !TextUtil.isEmptyOrNull(good_info.brandName)){
                StringBuffer sb = new StringBuffer();
                sb.append(good_info.brandName);
                if(good_info.product != null && !TextUtil.isEmptyOrNull(good_info.product.name)){
                    sb.append("\t");
                    sb.append(good_info.product.name);
                }
                tagAddBuilder.addTag(sb.toString(), good_info.brandCoordinate);
            }

            // The price tag needs a coordinate and a price, and its text is the price prefixed
            // with "¥ ".
            if(good_info.priceCoordinate != null && !TextUtil.isEmptyOrNull(good_info.price)){
                tagAddBuilder.addTag("¥ "+ good_info.price, good_info.priceCoordinate);
            }

            if(good_info.locationCoordinate != null && !TextUtil.isEmptyOrNull(good_info.location)){
                tagAddBuilder.addTag(good_info.location, good_info.locationCoordinate);
            }
            tagAddBuilder.build(false);

            // Browser mode is switched on after the tags are built.
            imageDragPanel.setBrowserMode(true);
        }
    }

    //更新点赞按钮的状态等
    private void refreshLikeViews() {
        likeButton.bindLikeState(good.like_id, good.like_count);
        bottomLikeButton.bindLikeState(good.like_id, good.like_count);

        // Avatars show only when the count is above 0 and a non-empty likeList has loaded. The
        // rebind is posted 300 ms later on a Handler tied to the calling thread's looper.
        if (good.like_count > 0 && likeList != null && likeList.size() > 0) {
            noNoLikesText.setVisibility(View.GONE);
            likeAvatarRow.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {//300ms延时
                @Override
                public void run() {
                    bindLikeAvatars(); //绑定所有头像
                }
            }, 300L);
        } else {
            noNoLikesText.setVisibility(View.VISIBLE);
            likeAvatarRow.setVisibility(View.GONE);
        }

        //同步点赞状态 #LikeManager,
        syncLikeManager();
    }

    /**
     * The adapter reads likeList each time a view is asked for, so each refreshViews shows the
     * current list.
     */
    private void bindLikeAvatars() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        likeAvatarRow.setFillRowLayoutAdapter(new FillRowLayoutAdapter() {
            @Override
            public View getView(ViewGroup parent, int index, View convertView) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_directory_topic_bottom, parent, false);
                }

                UserAvatarImageView likeAvatarView = (UserAvatarImageView) convertView.findViewById(R.id.user_view);

                // A recycled slot may have been hidden before, so visibility is reset first. Any
                // index beyond the list's size is hidden; for example, with 3 likes, indexes 3 and
                // above are GONE.
                convertView.setVisibility(View.VISIBLE);
                if (likeList != null && likeList.size() > index) {
                    likeAvatarView.setUser(likeList.get(index).user);
                } else {
                    convertView.setVisibility(View.GONE);
                }

                return convertView;
            }
        });
        likeAvatarRow.refreshViews();
    }

    /**
     * The number shown comes from good.comment_count, not from the adapter. Every call with a good
     * also saves that good through DataSyncManager.
     */
    private void refreshCommentCount() {
        int commentCount = 0;

        if (good != null) {
            commentCount = good.comment_count;
            commentCountText.setText(commentCount + "讨论");

            saveGoodLocally();
        }

        // The placeholder shows only when the count is 0 and the adapter is empty. The list's
        // no-more-data mark is then cleared one second later.
        if (commentCount == 0 && commentsAdapter.getCount() == 0) {
            noCommentsView.setVisibility(View.VISIBLE);
            commentContainer.setVisibility(View.GONE);

            //1000ms后执行
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    refreshListView.clearNoMoreData();
                }
            }, 1000L);
        } else {
            noCommentsView.setVisibility(View.GONE);
            commentContainer.setVisibility(View.VISIBLE); //显示讨论区域
        }
    }

    /**
     * Runs on every comment-count refresh while good is set, so the stored copy follows local
     * count changes too.
     */
    private void saveGoodLocally() {
        //更新数据库
        DataSyncManager.getInstance(APP.getInstance()).syncWhenGoodLikeChanged(good);
    }

    //和列表等同步like状态
    private void syncLikeManager() {
        LikeManager.getInstance().syncGood(good);
    }

    //输入评论
    private void onInputSubmitted(String text) {
        if(AppHelper.isLoggedIn()) {
            sendComment(text);
        } else {
            showLoginDialog();
        }
    }

    /**
     * Shared by every send. On success, the new comment goes to the top of the list, and the count
     * is raised locally instead of reloading; for example, 3 becomes 4. The input is then reset.
     */
    private ViewCallback viewCallback = new ViewCallback() {
        @Override
        public void updateField(String key, Object obj) {
            commentSendHandle.dismissProgress();
            setCommentMode(false); //取消评论状态
            ToastUtil.showToastNow(getResources().getString(R.string.discuss_note_commit));

            Comment comment = (Comment) obj;
            List<Comment> commentList = commentsAdapter.getItems();
            commentList.add(0, comment);
            commentsAdapter.setItems(commentList);
            commentsAdapter.notifyDataSetChanged();

            good.comment_count ++; //更新count
            refreshCommentCount(); //刷新显示
            resetCommentInput();
        }

        @Override
        public void showToastByRes(int ResStrId) {

        }

        @Override
        public void showToast(String msg) {
            // On failure, the typed text and comment mode are kept; only the progress closes.
            commentSendHandle.dismissProgress();
            ToastUtil.showToastNow(msg);
        }
    };

    /**
     * Ignored until good is known. The id is narrowed to int for the send handle.
     */
    private void sendComment(String text) {
        if (good != null) {
            commentSendHandle.submit(text, null, viewCallback, (int) good.id, "Good", commentsProcess);
        }
    }

    /**
     * Clears the draft and the reply target held in commentsProcess, empties the input, restores
     * the default hint and leaves comment mode. It runs after each send and on every
     * ListItemTouchEvent.
     */
    private void resetCommentInput() {
        commentsProcess.initDraft();
        commentsProcess.setReplyTo((Comment) null);
        inputLayout.setInputText("");
        inputLayout.setInputHint(getResources().getString(R.string.discuss_hint));
        inputLayout.hideFaceOnTouch(); //隐藏表情
        setCommentMode(false); //取消评论状态
    }

    //点击某个评论条目
    private void onCommentItemClick(int position) {
        int index = position - refreshListView.getRefreshableView().getHeaderViewsCount();

        if (index < 0) {
            return; //点击在headerView上
        }
        Comment comment = commentsAdapter.getItem(index);
        if (comment == null) {
            return;
        }

        // Tapping your own comment opens the delete menu. Tapping anyone else's sets replyTarget
        // and enters reply mode, but only when the comment carries a user to name in the hint.
        if (AppHelper.isLoggedIn()) {
            if (AppHelper.getUserId().equals("" + comment.userId)) {
                showCommentMenu(comment);
            } else {
                replyTarget = comment;
                if (comment.user != null) {
                    inputLayout.setInputHint("回复 " + comment.user.username);
                    commentsProcess.setReplyTo(comment);
                    setCommentMode(true); //进入评论状态
                }
            }
        } else {
            showLoginDialog();
        }
    }

    /**
     * The menu fills the width of the screen and sits at the bottom.
     */
    private void showCommentMenu(final Comment comment) {
        final TzDialog dialog = new TzDialog(GoodDetailActivity.this);
        dialog.setContentView(R.layout.dialog_comment_menu);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        Button deleteBtn = (Button) dialog.findViewById(R.id.delete_btn);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteComment(comment);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //发送删除某个commment的请求
    private void deleteComment(final Comment comment) {
        if (commentsProcess == null) {
            commentsProcess = new CommentsProcess();
        }
        commentsProcess.deleteComment(comment, new ViewCallback() {
            @Override
            public void showToastByRes(int ResStrId) {
                showProgressDialog("正在删除");
            }

            @Override
            public void updateField(String key, Object obj) {
                hideProgressDialog();

                // The local count drops by one but never goes below 0. For example, a count of 0
                // stays 0 when a locally shown comment is removed.
                good.comment_count --;
                if (good.comment_count < 0) good.comment_count = 0;
                refreshCommentCount(); //刷新显示

                //删除该条评论
                commentsAdapter.remove(comment);
                commentsAdapter.notifyDataSetChanged();
            }

            @Override
            public void showToast(String msg) {
                hideProgressDialog();
                ToastUtil.showToastNow(msg);
            }
        });

    }

    /**
     * The keyboard is hidden before the window goes away.
     */
    @Override
    public void finish() {
        hideKeyboard();
        super.finish();
    }

    /**
     * Only a focused view supplies a window token. With nothing focused, the keyboard is left as
     * it is.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Header touches, and any other poster of this event, close the comment input and clear its
     * draft.
     */
    public void onEventMainThread(DiscussListAdapter.ListItemTouchEvent event) {
        //隐藏软键盘等
        resetCommentInput();
    }

    /**
     * The favourite and owner flags are set on every open, because good can change after the menu
     * is built.
     */
    private void showShareMenu() {
        if (good != null) {
            shareMenu.setFavorited(isFavourited());
            shareMenu.setOwner(isOwnGood());
            shareMenu.show();
        }
    }

    private void initShareDialog(){
        ShareDialog.ShareMenuListener listener = new ShareDialog.ShareMenuListener() {

            @Override
            public void onWechatSession() {
                shareProcess.shareToWechatMoments(shareObject);
            }

            @Override
            public void onWechatTimeline() {
                shareProcess.shareToWechat(shareObject);
            }

            @Override
            public void onWeibo() {
                shareProcess.shareToSinaWeibo(shareObject);
            }

            @Override
            public void onQzone() {
                shareProcess.shareToQZone(shareObject);
            }

            @Override
            public void onCopyLink() {
                reportGood();
            }

            @Override
            public void onFavorite() {
                toggleFavourite();
            }

            @Override
            public void onReport() {
                confirmDeleteGood();
            }
        };
        // The owner flag given here reflects good at construction time; showShareMenu updates it
        // before each show.
        shareMenu = new ShareDialog(this, 2, isOwnGood(), listener);

    }

    /**
     * The ids are compared as strings. The result is false while the good or its author is
     * unknown.
     */
    private boolean isOwnGood() {
        return good != null && good.user != null && AppHelper.getUserId().equals("" + good.user.id);
    }

    /**
     * The report uses goodId, not the loaded good's id.
     */
    private void reportGood() {
       new ReportsProcess().report("" + goodId, "Good", new ReportsProcess.ReportsCallback() {
           @Override
           public void onSuccess() {
               ToastUtil.showToastNow(getResources().getString(R.string.feature_not_avaliable));
           }

           @Override
           public void onError(HttpException e) {
               ToastUtil.showToastNow(e.message);
           }
       });
   }

    //二次确认是否要删除
    private void confirmDeleteGood() {
        InquiryDialogUtil.showDeleteDialog(this, R.string.confirm_delete_good_des, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    //确定删除
                    showProgressDialog("请稍后...");
                    // The delete request uses goodId, and both outcomes end in onGoodDeleted or
                    // onDeleteFailed.
                    goodProcess.deleteGood(goodId, new BaseProcess.ResponseCallBack<Boolean>() {
                        @Override
                        public void onResponse(HttpResponse<Boolean> hr) {
                            onGoodDeleted();
                        }

                        @Override
                        public void onException(HttpException e) {
                            onDeleteFailed(e);
                        }
                    });
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * This is only reached through the share menu, which opens only once good is loaded. The id is
     * narrowed to int for the memory and database sync, and then the activity closes.
     */
    private void onGoodDeleted() {
        hideProgressDialog();

        ToastUtil.showToastNow(getResources().getString(R.string.successful_delete));

        //同步内存,数据库
        DataSyncManager.getInstance(GoodDetailActivity.this).syncWhenAnyFeedDelete((int)good.id);

        //finish activity
        finish();
    }

    private void onDeleteFailed(HttpException e) {
        hideProgressDialog();
        // An error with codeMinus401 is treated like a successful delete, so local copies are
        // synced and the activity closes. Any other failure only shows a toast.
        if (Global.Code.codeMinus401.equals(e.code)) {
            onGoodDeleted();
        } else {
            ToastUtil.showToastNow("删除失败");
        }
    }

    //为微博等准备分享内容
    private void setupShare() {
        if (good.user != null && good.user != null) {
            shareProcess.loadWeiboName("" + good.user.id);
        }

        shareObject = shareProcess.createShareObject(good);
    }

    //收藏场景
    private void toggleFavourite() {
        if (AppHelper.isLoggedIn()) {
            if (favouriteProcess != null) {
                showProgress(true);
                if (!isFavourited()) {
                    favouriteProcess.addGoodFavourite((int) goodId);
                } else {
                    favouriteProcess.removeFavourite(good.getFavoriteId().intValue());
                }
                dismissShareDialog();
            }
        } else {
            new LoginDialog(this).show();
        }
    }

    public void onEventMainThread(ShareProcess.GetProfilesEvent event) { //分享账号查询完成
        shareObject = shareProcess.createShareObject(good);
    }

    private void showAddFavouriteError() {
        ToastUtil.showToastNow(getResources().getString(R.string.failed_to_add_favorite));
    }

    private void showRemoveFavouriteError() {
        ToastUtil.showToastNow(getResources().getString(R.string.failed_to_remove_favorite));
    }

    /**
     * Kind 1 is handled as an add and kind 2 as a remove. Only an add also closes the share menu.
     * Progress is hidden for every kind, including unknown ones.
     */
    public void onEventMainThread(FavouriteProcess.FavouriteSuccessEvent<?> event) { //收藏或取消收藏后
        switch (event.kind) {
            case 1:
                onFavouriteResult(true, event);
                refreshFavouriteState();
                dismissShareDialog();
                break;
            case 2:
                onFavouriteResult(false, event);
                refreshFavouriteState();
                break;
            default:
                break;
        }

        //是否完成了一次收藏/取消收藏操作
        showProgress(false);
    }

    public void onEventMainThread(ShareProcess.ShareSuccessEvent event) { //分享成功后
        shareProcess.reportShare(good, event.platformName);
    }

    /**
     * For an add, event.data must be an AddFavouriteResponse, and its id becomes the good's
     * favorite_id; null data shows the add error. For a remove, event.data is unboxed as a
     * Boolean, and true clears favorite_id.
     */
    private void onFavouriteResult(boolean isAdd, FavouriteProcess.FavouriteSuccessEvent<?> event){
        if (isAdd) {
            AddFavouriteResponse fav = (AddFavouriteResponse) event.data;
            if (fav != null) {
                good.favorite_id = fav.id;
                ToastUtil.showToastNow(getResources().getString(R.string.success_add_favorite));
            } else {
                showAddFavouriteError();
            }
        } else {
            boolean res = (Boolean) event.data;
            if (res) {
                good.favorite_id = null;
                ToastUtil.showToastNow(getResources().getString(R.string.success_remove_favorite));
            } else {
                showRemoveFavouriteError();
            }
        }
    }

    //收藏成功之后的状态更新
    private void refreshFavouriteState() {
        shareMenu.setFavorited(isFavourited());
        updateFavouriteButton();
        showProgress(false);
    }

    /**
     * The share dialog also styles the header favourite button, so shareMenu must exist before any
     * refreshGoodViews call.
     */
    private void updateFavouriteButton() {
        shareMenu.setFavoriteState(isFavourited(), favouriteButton);
    }

    /**
     * A non-null favorite id on a loaded good counts as favourited.
     */
    private boolean isFavourited() {
        return (good != null && good.getFavoriteId()!= null);
    }

    //点击回复按钮或者评论区的条目，进入评论回复模式
    private void setCommentMode(boolean inputMode) {
       if (inputMode) {
           inputLayout.setVisibility(View.VISIBLE);
           bottomBar.setVisibility(View.GONE);
           ViewUtil.toggleSoftInput();
           inputLayout.requestFocus();
       } else {
           ViewUtil.hideSoftInput(this, inputLayout);
           inputLayout.setVisibility(View.GONE);
           bottomBar.setVisibility(View.VISIBLE);
       }
    }

    //登录成功后
    public void onEventMainThread(LoginSuccessEvent event) {
        loadingMore = false;
        loadGood(goodId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only when a good and an id are both known and LikeManager reports a
        // cached like change it applied to this good.
        if (good != null && goodId != 0) {
            if (LikeManager.getInstance().applyCachedLike(good)) {
                loadingMore = false;
                loadGood(goodId);
            }
        }
    }
}
