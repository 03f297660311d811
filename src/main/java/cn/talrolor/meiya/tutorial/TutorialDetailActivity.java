/*
 * Shows one tutorial, whose id comes from the "id" intent extra, and keeps the page in step with
 * results that arrive later as EventBus events. When the tutorial-detail success event comes in,
 * the video presenter is updated, the image-and-text rows, product list, trial banner and header
 * are built, and then the comments and the share object are loaded. Comments are fetched in pages
 * of 30, using the id of the last comment shown as the offset for the next page. Posting, replying
 * and deleting comments change the adapter and the tutorial's local comment count directly,
 * without reloading. The share dialog, the login dialog and the landscape layout pause or adjust
 * the video through the presenter, and favourite state is read from whether tutorial.favoriteId is
 * non-null.
 */
package cn.talrolor.meiya.tutorial;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.LinearListView;
import cn.talrolor.meiya.aa.widget.StickyLockableScrollView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Graphic;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Product;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.p.CommenSendHandle;
import cn.talrolor.meiya.common.v.ImageBrowseActivity;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.main.DiscussListAdapter;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.main.p.TutorialDetailProcess;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.v.TrialsActivity;
import cn.talrolor.meiya.settings.SettingsPreference;
import cn.talrolor.meiya.share.ReportsProcess;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.tutorial.video.VideoViewPresenter;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.info.UserInfoFragment;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

import in.syvatia.widget.R;
import in.syvatia.widget.TzDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The activity is its own click listener, the submit listener for the emoji input and the scroll
 * listener, so onClick, onInputChanged and onScrollPosition below are the entry points for those
 * views.
 */
public class TutorialDetailActivity extends BaseActivity
        implements View.OnClickListener, EmojInputLayout.OnInputChangeListener,
        StickyLockableScrollView.OnScrollListener {

    public final static Logger logger = APP.loggerFactory.getLogger("TutorialDetailActivity");

    /**
     * Holds one inflated row per tutorial graphic. It is collapsed after each bind, and onClick
     * expands or collapses it by checking its visibility.
     */
    private ViewGroup graphicsContainer;

    private ViewGroup productsContainer;

    /**
     * Stays null when the intent carries no id, which is why loadTutorial checks it before use.
     */
    private TutorialDetailProcess tutorialProcess;

    /**
     * Read from the "id" extra and set to "" when missing. It is also the commentable id in
     * comment requests and the id sent with reports.
     */
    private String tutorialId;

    /**
     * Null until a success event of type 1 delivers it. isOwner, isFavourite and openAuthorProfile
     * guard against null; the other binding and counting methods run only after it is set.
     */
    private Tutorial tutorial;

    private UserAvatarImageView avatarView;

    private TextView titleView;

    private UserNameTextView userNameView;

    private TextView viewCountView;

    private TextView commentCountView;


    private ImageView bannerImage;

    /**
     * Its tag switches between "sticky" and "" as the graphics are expanded and collapsed, and the
     * scroll view is notified after each change.
     */
    private ViewGroup graphicsToggle;

    private ImageView toggleIcon;

    /**
     * Reports scroll positions to onScrollPosition. Scrolling is switched off in landscape by
     * onConfigurationChanged.
     */
    private StickyLockableScrollView scrollView;

    // 视频显示及 Presenter

    VideoViewPresenter videoPresenter;

    /**
     * The comment entry bar. Its hint text shows whether a new comment or a reply to a particular
     * user is being written.
     */
    private EmojInputLayout inputLayout;

    private ShareProcess shareProcess;

    /**
     * Rebuilt from the current tutorial each time share info loads or a profiles event arrives,
     * and passed to every share action.
     */
    private ShareObject shareObject;

    // 用户收藏

    private FavouriteProcess favouriteProcess;

    // 分享弹出对话框

    private ShareDialog shareDialog;

    // 评论列表

    private DiscussListAdapter commentAdapter;

    private LinearListView commentListView;

    private CommentsProcess commentsProcess;

    /**
     * Submits new comments and owns the progress indicator that commentSendCallback dismisses on
     * both success and failure.
     */
    private CommenSendHandle commentSendHandle;

    /**
     * The comment chosen for a reply. It is set when another user's comment is tapped, cleared on
     * any scroll, and used as parentId when comments are requested.
     */
    protected Comment replyTarget;

    /**
     * Set at the start of a load-more so that repeated bottom-of-scroll callbacks do not start
     * overlapping requests. showComments also reads it to decide whether to append or replace the
     * list.
     */
    private boolean loadingMore = false;

    /**
     * Shown only while the comment adapter holds no items; updateEmptyView keeps it in step after
     * every load, send and delete.
     */
    private View emptyView;

    SettingsPreference settingsPreference;

    /**
     * Callback for comment submission: showToast reports failure, and updateField receives the
     * newly created comment on success.
     */
    private ViewCallback commentSendCallback = new ViewCallback() {
        @Override
        public void showToastByRes(int strRes) {
        }

        @Override
        public void showToast(String msg) {
            commentSendHandle.dismissProgress();
            ToastUtil
                    .showToastNow(msg);
        }

        @Override
        public void updateField(String field, Object value) {
            commentSendHandle.dismissProgress();
            ViewUtil.hideSoftInput(TutorialDetailActivity.this, inputLayout);
            ToastUtil.showToastNow(getResources().getString(R.string.comment_success));
            // The new comment goes in at index 0 because comments are requested in "desc" order,
            // so the newest one belongs at the top.
            Comment comment = (Comment) value;
            List<Comment> comments = commentAdapter.getItems();
            comments.add(0, comment);
            commentAdapter.setItems(comments);
            commentAdapter.notifyDataSetChanged();
            resetCommentInput();
            // The count is changed locally instead of reloading the tutorial. refreshCommentViews
            // then redraws the section header and the empty view.
            tutorial.commentCount++;
            refreshCommentViews();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus here and unregisters in onDestroy, so the onEventMainThread
        // handlers receive events only while this instance is alive.
        super.onCreate(savedInstanceState);
        Loger.warn("TutorialDetailActivity", "onCreate");
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tutorial_detail);
        // The video presenter is created and started with the saved state right after the layout
        // is set, before any tutorial data exists. It gets the tutorial later through
        // updateVideoInfo.
        videoPresenter = new VideoViewPresenter(this);
        startPresenter(videoPresenter, savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Loger.warn("TutorialDetailActivity", "onDestroy");
        EventBus.getDefault().unregister(this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context. The id
     * goes under the "id" key that initData reads.
     */
    public static void start(Context context, String tutorialId) {
        Intent intent = new Intent(context, TutorialDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", tutorialId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setTitleText("教程详情");
        showBackBtn(true);
        showMenuBtn(true);
        findViewById(R.id.share_btn).setOnClickListener(this);

        // The scroll view reports each movement to onScrollPosition, which handles load-more, the
        // reply reset and video positioning.
        scrollView = (StickyLockableScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollListener(this);

        commentsProcess = new CommentsProcess();
        // Starts a fresh comment draft in the process. resetCommentInput calls initDraft again
        // after each successful send.
        commentsProcess.initDraft();
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        graphicsToggle = (ViewGroup) findViewById(R.id.graphics_toggle);
        graphicsToggle.setOnClickListener(this);
        graphicsContainer = (ViewGroup) findViewById(R.id.graphics_container);
        toggleIcon = (ImageView) findViewById(R.id.toggle_icon);
        productsContainer = (ViewGroup) findViewById(R.id.products_container);
        avatarView = (UserAvatarImageView) findViewById(R.id.avatar);
        titleView = (TextView) findViewById(R.id.title);
        userNameView = (UserNameTextView) findViewById(R.id.user_name);
        viewCountView = (TextView) findViewById(R.id.view_count);
        commentCountView = (TextView) findViewById(R.id.comment_count);
        inputLayout = (EmojInputLayout) findViewById(R.id.emojiInputLayout);
        inputLayout.setInputChangeListener(this);
        inputLayout.setTakePhotoVisible(false);
        // Made after the input layout is set up, because it wraps that layout to show progress
        // while a comment is submitted.
        commentSendHandle = new CommenSendHandle(this, inputLayout);
        inputLayout.setInputHint(getResources().getString(R.string.reply_ta));
        // Lets the input bar ask this activity whether a user is logged in. checkLogin shows the
        // login dialog as a side effect when no user is.
        inputLayout.setLoginCheckHandler(new EmojInputLayout.LoginCheckHandler() {
            @Override public boolean check() {
                return checkLogin();
            }
        });
        // Clears any focus listener on the edit text, so gaining focus triggers nothing extra
        // here.
        inputLayout.getEditText().setOnFocusChangeListener(null);

        initCommentList();

        bannerImage.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);
        showDivideLineBelowActionBar();

        initShareDialog();

        // Hidden until the first comment load finishes, so an empty-state message does not flash
        // before data arrives.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    protected void initData() {
        Loger.warn("TutorialDetailActivity", "initData");
        tutorialId = getIntent().getStringExtra("id");
        if (TextUtil.isEmptyOrNull(tutorialId)) {
            tutorialId = "";
            Toast.makeText(getApplication(), "获取教程数据异常", Toast.LENGTH_SHORT).show();
            return;
        }

        tutorialProcess = new TutorialDetailProcess();
        shareProcess = new ShareProcess(this);
        favouriteProcess = new FavouriteProcess();
        settingsPreference = new SettingsPreference(this);
        loadTutorial();
    }


    /**
     * Only starts the request. The result arrives later through the TutorialDetailProcess success
     * and fail events.
     */
    private void loadTutorial() {
        if(tutorialProcess != null){
            tutorialProcess.getTutorialDetail(tutorialId);
        }
    }


    /**
     * Loads the first page. The adapter is still empty at that point, so buildCommentsRequest uses
     * offset 0, and showComments replaces the items because loadingMore is false.
     */
    private void loadComments() {
        if (commentsProcess == null) {
            commentsProcess = new CommentsProcess();
        }
        commentsProcess.loadComments(buildCommentsRequest(), new ViewCallback() {
            @Override
            public void showToastByRes(int strRes) {
            }

            @Override
            public void showToast(String msg) {
                finishCommentLoad();
                ToastUtil.showToastNow(msg);
            }

            @Override
            public void updateField(String field, Object value) {
                List<Comment> comments = (List<Comment>) value;
                showComments(comments);
                loadingMore = false;
            }
        });
    }


    private void loadMoreComments() {
        // Returns early while a page is already in flight. The flag is cleared in updateField on
        // success or in finishCommentLoad on failure.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        if (commentsProcess == null) {
            commentsProcess = new CommentsProcess();
        }
        commentsProcess.loadComments(buildCommentsRequest(), new ViewCallback() {
            @Override
            public void showToastByRes(int strRes) {
            }

            @Override
            public void showToast(String msg) {
                finishCommentLoad();
                ToastUtil.showToastNow(msg);
            }

            @Override
            public void updateField(String field, Object value) {
                List<Comment> comments = (List<Comment>) value;
                showComments(comments);
                loadingMore = false;
            }
        });
        // Turns on the list's loading footer after the request has been sent. showComments or
        // finishCommentLoad turns it off again.
        commentListView.setLoadingMore(true);
    }


    /**
     * Failure path for comment loads: hides the spinner, clears the load-more guard and footer,
     * and refreshes the empty view so a failed first load still shows it.
     */
    private void finishCommentLoad() {
        View loading = findViewById(R.id.progress_loading);
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
        loadingMore = false;
        commentListView.setLoadingMore(false);
        updateEmptyView();
    }


    /**
     * The paging cursor is the id of the last comment in the adapter. For example, if 30 comments
     * are shown and the last has id 87, the next request asks for 30 more with offset 87. An empty
     * adapter, or a last item with no id, gives offset 0.
     */
    private PostsCommentsRequest buildCommentsRequest() {
        PostsCommentsRequest req = new PostsCommentsRequest();
        req.commentableId = tutorialId;
        req.commentableType = PostsCommentsRequest.TYPE_TUTORIAL;
        req.flatten = 1;
        req.order = "desc";
        req.perPage = 30;
        req.withUpstairs = 1;
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            Comment comment = commentAdapter.getLastItem();
            if (comment != null && comment.id != null) {
                req.offset = comment.id;
            } else {
                req.offset = 0;
            }
        } else {
            req.offset = 0;
        }
        // While a reply target is set, the request is limited to that comment by passing its id as
        // parentId.
        if (replyTarget != null) {
            req.parentId = replyTarget.id;
        }
        return req;
    }


    public void onEventMainThread(TutorialDetailProcess.FailEvent fail) {
        // Type 1 and type 2 failures both show the server message. Type 1 first shows an extra
        // notice when the code equals Global.Code.codeMinus405.
        switch (fail.type) {
            case 1:
                try {
                    if (Global.Code.codeMinus405.equals(fail.code)) {
                        ToastUtil.showToastNow("内容已被删除");
                    }
                } catch (Exception e) {
                }
                ToastUtil.showToastNow(fail.message);
                break;
            case 2:
                ToastUtil.showToastNow(fail.message);
                break;
        }
    }


    public void onEventMainThread(TutorialDetailProcess.SuccessEvent<?> e) {
        // Only type 1 is handled. Binding runs before comments and share info are loaded, so the
        // header count and share object are built from the same tutorial instance.
        switch (e.type) {
            case 1:
                tutorial = (Tutorial) e.data;
                if (tutorial != null) {
                    videoPresenter.updateVideoInfo(tutorial);
                    bindGraphics();
                    bindProducts();
                    bindTrial();
                    bindTutorialInfo();
                    loadComments();
                    loadShareInfo();
                }
                break;
        }
    }

    /**
     * The share object is built at once from the tutorial. loadWeiboName for the author then leads
     * to a GetProfilesEvent, and the handler below rebuilds the object from the same tutorial.
     */
    private void loadShareInfo() {

        if (tutorial.user != null) {
            shareProcess.loadWeiboName(tutorial.user.id + "");
        }
        shareObject = shareProcess.createShareObject(tutorial);

    }

    public void onEventMainThread(ShareProcess.GetProfilesEvent e) {
        shareObject = shareProcess.createShareObject(tutorial);
    }


    /**
     * Numbers are turned into strings with + "" because TextView.setText(int) would read an int as
     * a string resource id.
     */
    private void bindTutorialInfo() {
        User user = tutorial.user;
        titleView.setText(tutorial.title);
        viewCountView.setText(tutorial.viewCount + "");
        int commentCount = tutorial.commentCount;
        commentCountView.setText(commentCount + "");
        avatarView.setUser(user);
        userNameView.bindUser(user);
    }


    /**
     * Each graphic becomes a text row plus an image. The url list collects the first image of
     * every graphic that has one, and every image's click listener shares that list, opening the
     * browser at its own row index.
     */
    private void bindGraphics() {
        final ArrayList<String> url = new ArrayList<String>();
        ImageManager.createOptions(R.drawable.post_loading_small);
        List<Graphic> graphics = tutorial.graphics;
        graphicsContainer.removeAllViews();
        final int graphicsCount = graphics.size();
        graphicsToggle.setVisibility(graphicsCount > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < graphicsCount; i++) {
            final int index = i;
            Graphic graphic = graphics.get(i);
            View layout =
                    LayoutInflater.from(getBaseContext()).inflate(
                            R.layout.product_pic_layout,
                            graphicsContainer, false);
            EmojiconTextView descText = (EmojiconTextView) layout.findViewById(R.id.product_descrip);
            final ImageView descImg = (ImageView) layout.findViewById(R.id.product_pic);
            descText.setText(graphic.text);
            //加载图片
            if (graphic.images != null && !graphic.images.isEmpty()) {
                Image img = graphic.images.get(0);
                String imgUrl = img.url;
                url.add(imgUrl);

                // The image view is sized from the image's pixel width and height, with its width
                // set to the screen width, before the thumbnail loads.
                ViewRect.ofPixels(img.width, img.height)
                        .setWidth(ViewSize.ofScreenWidth())
                        .applyTo(descImg);
                ImageLoadManager.getInstance().displayThumbnail(imgUrl, descImg);
            } else {
                // A graphic without images gets a 1×1 image rect, so its row shows little more
                // than the text.
                ViewRect.ofPixels(1, 1).applyTo(descImg);
            }

            descImg.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ImageBrowseActivity.start(TutorialDetailActivity.this, url, index);
                    overridePendingTransition(R.anim.scale_enter, R.anim.hold);

                }
            });
            graphicsContainer.addView(layout);
        }

        // Every bind leaves the graphics collapsed with the down arrow, which matches the state
        // onClick expects when it first expands them.
        graphicsContainer.setVisibility(View.GONE);
        toggleIcon.setImageResource(R.drawable.btn_arrow_down);
    }


    /**
     * Products are first regrouped in place by category. Then each one gets a category header view
     * and an item view, and the header is shown only for the first product of each non-empty
     * category. For example, categories [A, B, A] regroup so the two A products sit together, and
     * only the first A and the B show headers.
     */
    private void bindProducts() {
        List<Product> products = tutorial.products;
        View divideLine = findViewById(R.id.products_header_divide_line);
        if (products != null && !products.isEmpty()) {
            divideLine.setVisibility(View.VISIBLE);
        } else {
            divideLine.setVisibility(View.GONE);
        }
        productsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getBaseContext());

        groupProductsByCategory(products);

        try {
            // Used as a set of categories that already have a visible header; the stored values
            // are never read.
            HashMap<String, String> categories = new HashMap<>();
            for (Product product : products) {
                TextView titleText =
                        (TextView) inflater.inflate(
                                R.layout.product_category_layout,
                                productsContainer, false);

                if (product != null && product.pivot != null) {
                    titleText.setText(product.pivot.category);
                }

                View productLayout = inflater.inflate(R.layout.product_item_layout, productsContainer, false);
                TextView productName = (TextView) productLayout.findViewById(R.id.product_name_txt);
                View divider = productLayout.findViewById(R.id.product_category_divider);

                // A later product in a category already seen hides its header but keeps the item
                // divider from its own layout.
                if (product.pivot != null && categories.containsKey(product.pivot.category)) {
                    titleText.setVisibility(View.GONE);
                } else {
                    categories.put(product.pivot.category, "");
                    if (TextUtil.isEmptyOrNull(titleText.getText().toString())) {
                        divider.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    }
                }

                // The displayed name is brand name, product name and, when present, the SKU
                // colour, joined by spaces. If pivot or sku is null, the exception is caught and
                // the name is shown without a colour.
                if (product.brand != null) {
                    StringBuilder name = new StringBuilder();
                    name.append(product.brand.name).append(" ").append(product.name).append(" ");

                    try {
                        String color = product.pivot.sku.color;
                        if (TextUtil.isEmptyOrNull(color)) {
                            color = "";
                        }
                        name.append(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    productName.setText(name.toString());
                }

                productsContainer.addView(titleText);
                productsContainer.addView(productLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Decides whether the trial banner shows and how it looks. The trial times are compared with
     * the current time in seconds.
     */
    private void bindTrial() {
        final ImageView animImage = (ImageView) findViewById(R.id.message_trial_image_anim);
        final TextView info = (TextView) findViewById(R.id.information_text);
        ViewGroup trialLayout = (ViewGroup) findViewById(R.id.trial_information_layout);
        TextView tmpTxt = (TextView) trialLayout.findViewById(R.id.trial_title_text);

        if (tutorial.trialId == 0) {
            trialLayout.setVisibility(View.GONE);
        } else {
            trialLayout.setVisibility(View.VISIBLE);
        }

        // The second check overrides the first. For example, with launch 100, start 200 and end
        // 300: at now 50 the banner is hidden; at 250 it shows with the animation and the green
        // apply button; at 350 it shows without the animation.
        long now = System.currentTimeMillis() / 1000;
        if (tutorial.trial == null || tutorial.trial.launchTime >= now) {
            trialLayout.setVisibility(View.GONE);
        } else {
            tmpTxt.setText(tutorial.trial.secondTitle);
            trialLayout.setVisibility(View.VISIBLE);
            // Both bounds are strict, so a time exactly at start or end counts as outside the
            // active window.
            if (tutorial.trial.startTime < now && now < tutorial.trial.endTime) {
                animImage.setVisibility(View.VISIBLE);
                AnimationDrawable ad = (AnimationDrawable) animImage.getBackground();
                if (ad != null) {
                    ad.start();
                }
                info.setBackgroundResource(R.drawable.selector_common_btn);
                info.setTextColor(getResources().getColor(R.color.text_green));
                info.setText("申请试用");
            } else {
                animImage.setVisibility(View.GONE);
            }
        }

        // The click handler is attached even when the banner is hidden, and it always opens the
        // trial by tutorial.trialId.
        trialLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                TrialsActivity.startTrialActivity(TutorialDetailActivity.this,
                                                  tutorial.trialId);
            }
        });
    }


    /*===============================*/
    /* 评论内容绑定及事件处理 */
    /*===============================*/

    private void initCommentList() {
        // Tapping a comment needs a login. Your own comment (user ids compared as strings) opens
        // the delete confirmation. Anyone else's becomes the reply target, with the hint,
        // keyboard, focus and the process's reply-to all set together.
        commentListView = (LinearListView) findViewById(R.id.discuss_list);
        commentAdapter = new DiscussListAdapter(getBaseContext());
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                final Comment comment = commentAdapter.getItem(position);
                if (comment == null) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                if (AppHelper.getUserId().equals(comment.userId + "")) {
                    confirmDeleteComment(comment);
                } else {
                    replyTarget = comment;
                    // A comment without a user still becomes replyTarget, but the hint, keyboard
                    // and reply-to in the process are left unchanged.
                    if (comment.user != null) {
                        inputLayout.setInputHint(
                                "回复 " + comment.user.username);
                        ViewUtil.toggleSoftInput();
                        inputLayout.requestFocus();
                        commentsProcess.setReplyTo(comment);
                    }
                }
            }
        });
    }


    /**
     * An empty or null page sets the "all loaded" footer and leaves the items as they are. A
     * non-empty page is appended during load-more and replaces the list otherwise. The header
     * count and the empty view are refreshed in both cases.
     */
    private void showComments(List<Comment> comments) {
        updateCommentCount();
        findViewById(R.id.progress_loading).setVisibility(View.GONE);
        if (comments == null || comments.isEmpty()) {
            commentAdapter.notifyDataSetChanged();
            commentListView.setFooterText("全部加载完成");
        } else {
            if (loadingMore) {
                commentAdapter.addAll(comments);
            } else {
                commentAdapter.setItems(comments);
            }
        }
        commentAdapter.notifyDataSetChanged();
        commentListView.setLoadingMore(false);
        updateEmptyView();
    }


    private void updateEmptyView() {
        if (commentAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes the tutorial's local comment count into the section header. It does nothing before
     * the tutorial is loaded.
     */
    private void updateCommentCount() {
        TextView commentCount = (TextView) findViewById(R.id.section_comment_count);
        if (tutorial == null) {
            return;
        }
        if (TextUtil.isEmptyOrNull(tutorial.commentCount + "")) {
            return;
        }
        commentCount.setText(tutorial.commentCount + "人参与");
    }

    /**
     * Shows a full-width dialog anchored at the bottom of the screen. Confirming starts the delete
     * and closes the dialog without waiting for the result.
     */
    private void confirmDeleteComment(final Comment comment) {
        final TzDialog dialog = new TzDialog(this);
        dialog.setContentView(R.layout.one_button_show_dialog_layout);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                                     WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;

        Button ok = (Button) dialog.findViewById(R.id.one_button_named);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_button);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                deleteComment(comment);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void deleteComment(final Comment comment) {
        if (commentsProcess == null) {
            commentsProcess = new CommentsProcess();
        }

        commentsProcess.deleteComment(comment, new ViewCallback() {
            // Here showToastByRes acts as a start signal that opens the progress dialog, and both
            // the success and failure paths close it.
            @Override
            public void showToastByRes(int strRes) {
                showProgressDialog("正在删除");
            }

            @Override
            public void updateField(String field, Object value) {
                hideProgressDialog();
                // On success, the comment is removed from the adapter and the local count goes
                // down by one, with no reload of the list.
                commentAdapter.remove(comment);
                commentAdapter.notifyDataSetChanged();
                tutorial.commentCount--;
                refreshCommentViews();
            }

            @Override
            public void showToast(String msg) {
                hideProgressDialog();
                ToastUtil.showToastNow(msg);
            }
        });
    }

    /**
     * The reply target, if any, is carried by commentsProcess, which was given it through
     * setReplyTo when the comment was tapped.
     */
    private void sendComment(String comment) {
        commentSendHandle.submit(comment, null, commentSendCallback, tutorial.id,
                                 "Tutorial", commentsProcess);
    }


    /**
     * 重置输入框状态
     */
    private void resetCommentInput() {
        // Clears the draft, the reply-to in the process, the text and the hint together. The
        // replyTarget field is cleared separately by onScrollPosition.
        commentsProcess.initDraft();
        commentsProcess.setReplyTo((Comment) null);
        inputLayout.setInputText("");
        inputLayout.setInputHint(getResources().getString(R.string.reply_ta));
    }

    /*==============================*/
    /* 分享弹出对话框及事件处理 */
    /*==============================*/

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_btn:
                showShareDialog();
                break;

            case R.id.avatar:
                openAuthorProfile();
                break;

            case R.id.graphics_toggle:
            case R.id.toggle_icon:
                // The expanded state is read from the container's visibility, so both the header
                // row and the arrow icon toggle the same state.
                if (graphicsContainer.getVisibility() == View.GONE) {
                    graphicsContainer.setVisibility(View.VISIBLE);
                    toggleIcon.setImageResource(R.drawable.btn_arrow_up);
                    // The tag is changed before notifyStickyAttributeChanged, so the scroll view sees the
                    // new state.
                    graphicsToggle.setTag("sticky");
                } else {
                    graphicsContainer.setVisibility(View.GONE);
                    toggleIcon.setImageResource(R.drawable.btn_arrow_down);
                    graphicsToggle.setTag("");
                }
                // Called after every toggle, whichever way it went, so the scroll view always
                // picks up the toggle view's current tag.
                scrollView.notifyStickyAttributeChanged();
                break;
        }
    }


    /**
     * Reports the tutorial id under the type "Tutorial".
     */
    private void reportTutorial() {
        // Sends the tutorial id with the type "Tutorial", and shows a toast on success and on
        // error.
        new ReportsProcess().report(tutorialId, "Tutorial", new ReportsProcess.ReportsCallback() {
            @Override public void onSuccess() {
                ToastUtil.showToastNow(getResources().getString(R.string.report_success));
            }

            @Override public void onError(HttpException e) {
                ToastUtil.showToastNow(e.message);
            }
        });
    }


    /**
     * Suspends playback while the share dialog is open; resumeVideo undoes it when the dialog is
     * dismissed.
     */
    private void pauseVideo() {
        videoPresenter.suspendPlayback();
    }


    private void resumeVideo() {
        videoPresenter.resumePlayback();
    }


    /*==============================*/
    /* 重写 */
    /*==============================*/

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Loger.warn("TutorialDetailActivity", "onConfigurationChanged >>" + newConfig.orientation);
        // In landscape the window goes fullscreen, the action bar and input bar are hidden, and
        // scrolling is switched off. Portrait reverses all of these.
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(isLand){
            // Each branch clears the opposite flag first, so only one of FULLSCREEN and
            // FORCE_NOT_FULLSCREEN is set at a time.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        findViewById(R.id.action_bar).setVisibility(isLand?View.GONE:View.VISIBLE);
        findViewById(R.id.emojiInputLayout).setVisibility(isLand?View.GONE:View.VISIBLE);
        // The reset to the top runs 300 ms after the change and again 1500 ms after that, so the
        // view ends up at the top even if the layout shifts in between.
        scrollView.postDelayed(new Runnable() {
            @Override public void run() {
                logger.debug("ScrollToTop: ");
                scrollView.scrollTo(0, 0);
                scrollView.postDelayed(new Runnable() {
                    @Override public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                }, 1500);
            }
        }, 300);

        scrollView.setScrollingEnabled(isLand?false:true);
        super.onConfigurationChanged(newConfig);
    }


    /**
     * ***************
     * 输入框提交事件处理*
     * ****************
     */

    @Override
    public void onInputChanged(String text) {
        // Sends only when a user is logged in. Otherwise checkLogin opens the login dialog and the
        // text stays in the input.
        if (checkLogin()) {
            // 回复逻辑
            sendComment(text);
        }
    }


    /**
     * *****************
     * ScrollView 响应 *
     * ******************
     */

    @Override
    public void onScrollPosition(int yMax, int maxY, int yMin, int y) {
        // 滚动时重置输入框
        replyTarget = null;
        // Any scroll, even a small one, drops a reply in progress together with its draft text and
        // hides the keyboard.
        resetCommentInput();
        ViewUtil.hideSoftInput(inputLayout.getEditText());

        // 滚动到底部时加载更多评论
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // The distance left to scroll is the last child's bottom minus (its top + viewport height
        // + scroll offset). For example, with bottom 2000, top 0, height 800 and scrollY 1200 the
        // result is 0, which triggers load-more; at scrollY 1100 it is 100, which does not.
        int bottomY = view.getBottom();
        int scrollHeight = scrollView.getHeight();
        int scrollY = scrollView.getScrollY();
        int bottomHeight = bottomY - (view.getTop() + scrollHeight + scrollY);
        if (bottomHeight <= 0) {
            loadMoreComments();
        }
        // 滚动时固定播放位置
        updateVideoPosition();

    }


    /**
     * Passes the current scroll offset to the presenter on every scroll callback, so it can
     * reposition the player for that offset.
     */
    private void updateVideoPosition() {
        int scrollY = scrollView.getScrollY();
        videoPresenter.onLayoutHeightChanged(scrollY);
    }


    /*===================*/
    /* 分享对话框 */
    /*===================*/

    private void showShareDialog() {
        // The favourite and owner flags are refreshed from the current tutorial each time, because
        // the dialog was built before the tutorial was known.
        shareDialog.setFavorited(isFavourite());
        shareDialog.setOwner(isOwner());
        pauseVideo();
        shareDialog.show();
    }


    /**
     * Builds the dialog once. Each share menu item passes the current shareObject to shareProcess,
     * and the favourite item goes through toggleFavourite and its login check.
     */
    private void initShareDialog() {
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
                reportTutorial();
            }

            @Override
            public void onFavorite() {
                toggleFavourite();
            }

            @Override
            public void onReport() {

            }
        };
        shareDialog = new ShareDialog(this, 0, isOwner(), listener);
        setShareDialogListeners();
    }


    /**
     * Each share reported as successful is sent back through shareProcess with its platform name.
     */
    public void onEventMainThread(ShareProcess.ShareSuccessEvent e) {
        shareProcess.reportShare(tutorial, e.platformName);
    }


    /**
     * Compares ids as strings. It returns false until the tutorial has loaded.
     */
    private boolean isOwner() {
        if (tutorial == null) {
            return false;
        }
        return AppHelper.getUserId().equals(tutorial.userId + "");
    }


    /**
     * Pauses the video whenever the dialog opens and resumes it whenever it closes, whatever
     * action closed it.
     */
    private void setShareDialogListeners() {
        shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override public void onShow(DialogInterface dialog) {
                pauseVideo();
            }
        });
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                resumeVideo();
            }
        });
    }


    private void dismissShareDialog() {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }


    /*===============*/
    /* 用户收藏 */
    /*===============*/

    public void onEventMainThread(FavouriteProcess.FavouriteFailEvent e) {
        // Kind 1 is a failed add and kind 2 a failed remove. Each shows its own toast.
        switch (e.kind) {
            case 1:
                showFavouriteFailed();
                break;
            case 2:
                showUnfavouriteFailed();
                break;
        }
    }


    private void showFavouriteFailed() {
        ToastUtil.showToastNow(getResources().getString(R.string.toast_add_favourite_failed));
    }


    private void showUnfavouriteFailed() {
        ToastUtil.showToastNow(getResources().getString(R.string.toast_remove_favourite_failed));
    }


    public void onEventMainThread(FavouriteProcess.FavouriteSuccessEvent<?> e) {
        // Both kinds update favoriteId and then refresh the dialog's favourite flag. Only a
        // successful add also closes the dialog.
        switch (e.kind) {
            case 1:
                handleFavouriteResult(true, e);
                refreshFavouriteState();
                dismissShareDialog();
                break;
            case 2:
                handleFavouriteResult(false, e);
                refreshFavouriteState();
                break;
        }
    }


    /**
     * favoriteId is the single source of favourite state. An add stores the id returned by the
     * server, and a remove reported as successful sets it back to null.
     */
    private void handleFavouriteResult(boolean isFav, FavouriteProcess.FavouriteSuccessEvent<?> e) {
        if (isFav) {
            AddFavouriteResponse favourite = (AddFavouriteResponse) e.data;
            if (favourite != null) {
                tutorial.favoriteId = favourite.id;
                ToastUtil.showToastNow(getResources().getString(R.string.toast_add_favourite_success));
            } else {
                showFavouriteFailed();
            }
        } else {
            boolean success = (Boolean) e.data;
            if (success) {
                tutorial.favoriteId = null;
                ToastUtil.showToastNow(getResources().getString(R.string.toast_remove_favourite_success));
            } else {
                showUnfavouriteFailed();
            }
        }
    }


    private void refreshFavouriteState() {
        shareDialog.setFavorited(isFavourite());
    }


    /**
     * Whether to add or remove is decided from favoriteId, and a remove needs that id. The dialog
     * closes at once, and the outcome arrives later as a favourite event.
     */
    private void toggleFavourite() {
        if (checkLogin()) {
            if (!isFavourite()) {
                favouriteProcess.addTutorialFavourite(tutorial);
            } else {
                favouriteProcess.removeFavourite(tutorial.favoriteId);
            }
            dismissShareDialog();
        }
    }


    /**
     * A tutorial that has not loaded yet counts as not favourited.
     */
    private boolean isFavourite() {
        if (tutorial == null) {
            return false;
        }
        return tutorial.favoriteId != null;
    }


    /*=================*/
    /* 响应点击头像事件 */
    /*=================*/

    private void openAuthorProfile() {
        // Does nothing until the tutorial and its author are known.
        if (tutorial == null || tutorial.user == null) {
            return;
        }
        UserInfoFragment.startAsActivity(this, tutorial.user.id);
    }


    /**
     * 重新建立商品的组织结构
     */
    private void groupProductsByCategory(List<Product> products) {
        // Rebuilds the list in place, grouped by pivot.category. Products that are null or have no
        // pivot are dropped. Groups come out in HashMap key order, not first-seen order, while
        // products within a group keep their original order. For example, [A1, B1, A2] becomes A1,
        // A2 and B1, with the order of the A and B groups set by the map.
        if (products == null) {
            return;
        }

        HashMap<String, List<Product>> map = new HashMap<>();

        for (Product product : products) {
            if (product == null || product.pivot == null) {
                continue;
            }

            if (map.containsKey(product.pivot.category)) {
                List<Product> lists = map.get(product.pivot.category);
                lists.add(product);
                map.put(product.pivot.category, lists);
            } else {
                List<Product> lists = new ArrayList<>();
                lists.add(product);
                map.put(product.pivot.category, lists);
            }
        }

        products.clear();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            products.addAll(map.get(key));
        }
        map.clear();
    }


    /**
     * Run after a local send or delete, so the section header count and the empty view match the
     * adapter.
     */
    private void refreshCommentViews() {
        updateCommentCount();
        updateEmptyView();
    }

    /**
     * **************
     * 重写 back 退出 *
     * ***************
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video presenter gets the key first. Only keys it does not consume go on to the
        // normal activity handling.
        if (videoPresenter.handleBackKey(keyCode, event)) {
            // successfully handled;
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * **************
     * 隐藏键盘 *
     * ***************
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch outside the input bar's window bounds hides the keyboard. Because the bounds
        // checks are strict, a touch exactly on an edge counts as outside. The event is always
        // passed on, so the touch still reaches its target.
        int[] coordinate = new int[2];
        if (inputLayout == null) {
            return super.dispatchTouchEvent(event);
        }
        if (inputLayout == null) {
            return super.dispatchTouchEvent(event);
        }
        inputLayout.getLocationInWindow(coordinate);
        int leftX = coordinate[0];
        int topY = coordinate[1];
        int width = inputLayout.getWidth();
        int height = inputLayout.getHeight();
        float y = event.getY();
        float x = event.getX();
        if (y > topY && y < (topY + height) && x > leftX && x < (leftX + width)) {
        } else {
            ViewUtil.hideSoftInput(TutorialDetailActivity.this, inputLayout);
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returns false at once when no user is logged in, so the caller drops the action and the user
     * has to retry it after logging in. Meanwhile the login dialog is shown, playback is paused,
     * and playback is restarted when the dialog is dismissed.
     */
    boolean checkLogin() {
        if (AccountManager.getDefaultInstance().isLoggedIn()) {
            return true;
        }

        LoginDialog dialog = new LoginDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                videoPresenter.restartPlayback();
            }
        });
        dialog.show();
        videoPresenter.pausePlayback();
        return false;
    }

}
