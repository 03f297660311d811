/*
 * Shows one trial's detail page. A header holds the banner, title, content, apply flow, notice,
 * countdown, product images and apply button, above a paged list of threaded comments, with an
 * emoji comment bar at the bottom. init() reads the trial id, builds the refresh delegate, the
 * header and the divider, and then constructs TrialDetailPresenter, which hands itself back
 * through setPresenter(); mPresenter is null until then. The presenter drives the screen through
 * the TrialContract.View methods (showTrial, address dialogs, notify* calls, list states), and the
 * activity forwards taps, refresh and load-more back to it. The reply target, hint text and chosen
 * comment image are shared state, which setCommentToTop() and setCommentToReply() always reset
 * together.
 */
package com.evvarel.beauty.ui.trials;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.DateUtils;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.TrialShare;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.ImageLink;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.Trial;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.me.settings.recipient.RecipientsActivity;
import com.evvarel.beauty.ui.pickphoto.selector.ImageSelector;
import com.evvarel.beauty.ui.trials.address.AddAddressDialog;
import com.evvarel.beauty.ui.trials.address.CompleteAddressDialog;
import com.evvarel.beauty.ui.trials.address.SureAddressDialog;
import com.evvarel.beauty.ui.trials.comment.CommentMoreReplyActivity;
import com.evvarel.beauty.ui.trials.item.TreeCommentAdapter;
import com.evvarel.beauty.ui.trials.item.TreeCommentListener;
import com.evvarel.beauty.ui.trials.view.TimerTextView;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

import rx.Observable;

/**
 * Acts both as the view of TrialContract and as the pull-to-refresh and load-more listener,
 * forwarding those list events to the presenter.
 */
public class TrialDetailActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, TrialContract.View {
    /**
     * Key for the trial id extra; start() writes the same value as a literal, and init() reads it
     * with 0 as the default when it is absent.
     */
    public final static String EXTRA_TRIAL_ID = "trail_id";

    private final static int TRAIL_SELL_SHOW_POSITION_CONTENT = 0; // 正文商品位置
    private final static int TRAIL_SELL_SHOW_POSITION_TOP = 1;    // 正文上方浮层商品位置

    @BindView(R.id.soft_rl_trial)
    SoftKeyboardListenedRelativeLayout softRlTrial;

    @BindView(R.id.myToolBar_trail_detail)
    MyToolBar myToolBarTrailDetail;

    @BindView(R.id.myRecyclerView_trailDetail)
    MyPtrWithRecyclerView myRecyclerViewTrailDetail;

    @BindView(R.id.commentView_trial)
    EmojiCommentView commentViewTrial;

    @BindView(R.id.iv_trialFloatSell)
    MyDefaultImageView ivTrialFloatSell;

    @BindView(R.id.rl_intercept)
    InterceptRelativeLayout rlIntercept;

    TextView tvTrialTitle;
    TextView tvTrailContent;
    View vDiscussEmptyLayout;
    TextView tvTitleApplyFlow, tvTitleNotice, tvNotice;
    MyDefaultImageView ivBannerImg, ivApplyFlow, ivTrialContentIncludeSell;
    RelativeLayout layoutHeat;
    TextView lbHeat;
    TextView tvHeat;
    TextView tvTimehint;
    TextView tvTitleContent;
    Button btnApply;
    ImageView icFire;
    TimerTextView tvTimegap;
    /**
     * Assigned only in setPresenter(), which the TrialDetailPresenter constructor triggers, so any
     * code that can run before that must check it for null.
     */
    private TrialContract.Presenter mPresenter;
    /**
     * Created in createRcvAdapter over mListPresenter's item list; the notify* view methods pass
     * the presenter's positions straight to it.
     */
    private TreeCommentAdapter mTreeCommentItemAdapter;
    /**
     * Holds the loaded comments; the same instance feeds the adapter and is handed to
     * TrialDetailPresenter, and its page requests go back to mPresenter.
     */
    private BaseListPresenter<Comment> mListPresenter;
    private FrescoImageLoader mImageLoader;
    private ImageSelector mImageSelector;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Kept so hideLoadingDialog can dismiss the one dialog shown by showLoadingDialog.
     */
    private Dialog mLoadingDialog;
    /**
     * Each address dialog is kept in a field so a second request while it is showing does not open
     * a duplicate.
     */
    private CompleteAddressDialog mCompleteRecipientsDialog;
    private SureAddressDialog mConfirmRecipientDialog;
    private AddAddressDialog mNewRecipientsDialog;
    // true - 点击申请试用时未登录, 登录成功后直接申请
    private boolean isClickTrialBeforeLogin;

    /**
     * Hint shown when the comment targets the trial itself.
     */
    private String mEditTextHintWhenTopContext = "评论 楼主";
    /**
     * Template for reply mode; {user_name} is replaced with the replied-to user's name in
     * setCommentToReply.
     */
    private String mEditTextHintWhenReplayContext = "回复 {user_name}";

    /**
     * Character limit for a comment; the input filter gets twice this as a byte budget, so 240
     * becomes 480 bytes.
     */
    private int textLength = 240;
    /**
     * Local path of the image picked for the comment, or null when none; it decides whether the
     * camera switcher opens the picker directly or an action sheet.
     */
    private String mSelectedImage = null;

    /**
     * Routes clicks from the comment tree: first-floor actions pass null as the parent comment,
     * and child actions pass the first-floor comment as parent and the clicked reply as the
     * target.
     */
    private TreeCommentListener mTreeCommentCallback = new TreeCommentListener() {
        @Override
        public void onDeleteClick(View v, int firstFloorPosition, Comment firstComment) {
            showDeleteCommentDialog(firstFloorPosition, null, firstComment);
        }

        @Override
        public void onChildDeleteClick(View v, int firstFloorPosition, Comment firstComment, Comment secondComment) {
            showDeleteCommentDialog(firstFloorPosition, firstComment, secondComment);
        }

        @Override
        public void onReplyClick(View v, int firstFloorPosition, Comment firstComment) {
            setUpToReplyComment(firstFloorPosition, null, firstComment);
        }

        @Override
        public void onChildReplyClick(View v, int firstFloorPosition, Comment firstComment, Comment secondComment) {
            setUpToReplyComment(firstFloorPosition, firstComment, secondComment);
        }

        @Override
        public void onMoreClick(View v, Comment firstComment) {
            // Opening the full reply list is left to the presenter, which calls back
            // showMoreComment with the trial's name and id.
            mPresenter.openMoreComments(firstComment);
            StatsTracker.getInstance().trackMoreCommentClick();
        }
    };

    @Override
    protected int setContentLayout() {
        return R.layout.activity_trial_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra yields trial id 0, which is still passed to the presenter.
        BundleParams params = new BundleParams(getIntent().getExtras());
        long trialId = params.getLong(EXTRA_TRIAL_ID, 0L);

        mImageLoader = new FrescoImageLoader();
        // The delegate must be built before the header is set and before the presenter is created,
        // because it creates mListPresenter, which the presenter constructor receives.
        initRefreshDelegate();
        initHeaderView();
        initView();

        // the presenter attaches itself to this view through setPresenter()
        new TrialDetailPresenter(this, mListPresenter, trialId, new TrialPreferences(this));
        // Runs after the presenter exists; the comment bar's listeners call mPresenter when they
        // fire.
        initCommentView();
    }

    private void initRefreshDelegate() {
        // setListPresenter(createPresenter()) is evaluated before setAdapter(...), so
        // mListPresenter is already assigned when its item list is passed to the adapter; swapping
        // them would dereference a null field.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewTrailDetail, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Comment> createPresenter() {
        mListPresenter = new BaseListPresenter<Comment>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Comment>>> requestPage(int pageSize, int page, long pageOffset) {
                // Resolved at call time, so each page request reaches whichever presenter
                // setPresenter() installed; a request before that would hit a null mPresenter.
                return mPresenter.loadCommentPage(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Comment> items) {
        // The adapter shares the list presenter's item list, so pages loaded into that list show
        // up after a notify call without copying.
        mTreeCommentItemAdapter = new TreeCommentAdapter(mImageLoader, items, mTreeCommentCallback);
        return mTreeCommentItemAdapter;
    }


    private void initHeaderView() {
        // Inflated with softRlTrial only for layout params and not attached; setHeaderView places
        // it at the top of the list instead.
        View header = LayoutInflater.from(this).inflate(R.layout.header_trial_detail, softRlTrial, false);

        ivBannerImg = (MyDefaultImageView) header.findViewById(R.id.ivBannerImg);
        tvTrialTitle = (TextView) header.findViewById(R.id.tvTrialTitle);
        tvTitleContent = (TextView) header.findViewById(R.id.tvTitleContent);
        tvTrailContent = (TextView) header.findViewById(R.id.tvTrailContent);

        tvTitleApplyFlow = (TextView) header.findViewById(R.id.tvTitleApplyFlow);
        ivApplyFlow = (MyDefaultImageView) header.findViewById(R.id.ivApplyFlow);
        btnApply = (Button) header.findViewById(R.id.btnApply);
        layoutHeat = (RelativeLayout) header.findViewById(R.id.layoutHeat);
        lbHeat = (TextView) header.findViewById(R.id.lbHeat);
        icFire = (ImageView) header.findViewById(R.id.icFire);
        tvHeat = (TextView) header.findViewById(R.id.tvHeat);
        tvTimegap = (TimerTextView) header.findViewById(R.id.tvTimegap);
        tvTimehint = (TextView) header.findViewById(R.id.tvTimehint);
        ivTrialContentIncludeSell = (MyDefaultImageView) header.findViewById(R.id.ivTrialContentIncludeSell);
        tvTitleNotice = (TextView) header.findViewById(R.id.tvTitleNotice);
        tvNotice = (TextView) header.findViewById(R.id.tvNotice);

        vDiscussEmptyLayout = header.findViewById(R.id.vDiscussEmptyLayout);

        // From here on the header views found above are reused by showTrial and updateInfoLayoutUI
        // on every refresh.
        myRecyclerViewTrailDetail.setHeaderView(header);
    }

    private void initView() {
        myToolBarTrailDetail.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                // Sharing needs the loaded trial, so the presenter builds it and calls back
                // showShareDialog.
                mPresenter.share();
            }
        });


        myRecyclerViewTrailDetail.addItemDecoration(
                new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.divide_tree_comment)
                        .sizeResId(R.dimen.divide_tree_comment_height)
                        .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                            @Override
                            public boolean shouldHideDivider(int position, RecyclerView parent) {
                                // Hides the divider only for the row whose position equals the
                                // adapter's item count; with 5 comments that is position 5.
                                return position == mTreeCommentItemAdapter.getItemCount();
                            }
                        })
                        .build());


    }

    private void initCommentView() {
        mImageSelector = new ImageSelector(this);

        commentViewTrial.setup(softRlTrial);
        commentViewTrial.setOnInterceptCommentBarListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                // Logged-in users' touches reach the comment bar; for guests the touch is consumed
                // and the login screen opened, so they cannot start typing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    return false;
                }

                LoginActivity.start(TrialDetailActivity.this);
                return true;
            }
        });

        commentViewTrial.getSendButton().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Trimmed text is required: a message of only spaces is never sent, even with an
                // image selected.
                String text = commentViewTrial.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    // The reply target set earlier through setReplyComment decides on the
                    // presenter side whether this becomes a top-level comment or a reply.
                    mPresenter.publishComment(text, getSelectedImage());
                }
            }
        });

        // Limits input by byte length at twice textLength; when text is cut, onTruncated tells the
        // user the character limit.
        commentViewTrial.getEditText().setFilters(new InputFilter[]{
                new ByteLengthFilter(textLength * 2) {
                    @Override
                    protected void onTruncated() {
                        showToast("正文不能超过" + textLength + "个字");
                    }
                },
        });

        commentViewTrial.getExtraSwitcherView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no image chosen the picker opens at once; otherwise a sheet offers picking
                // again or clearing the current image.
                if (mSelectedImage == null) {
                    mImageSelector.pickImage();

                } else {
                    new ActionSheetDialog(TrialDetailActivity.this)
                            .addDefaultItem("选择照片", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // Picking again replaces mSelectedImage when the result
                                    // arrives in onActivityResult.
                                    mImageSelector.pickImage();
                                }
                            })
                            .addDefaultItem("清除照片", new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    clearSelectedImage();
                                }
                            })
                            .addCancelItem("取消", null)
                            .showSheet();
                }
            }
        });

        rlIntercept.setOnInterceptTouchEventListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                // On ACTION_DOWN the touch is intercepted only while the keyboard is showing, so
                // that tap does not reach the views below it.
                boolean handle = ev.getAction() == MotionEvent.ACTION_DOWN && commentViewTrial.isKeyboardShowing();
                // Unless a comment is being sent, a tap with an empty input resets the bar to
                // comment on the trial; a half-typed reply keeps its target because
                // tryToSetCommentToTop resets only on empty input.
                if (ev.getAction() == MotionEvent.ACTION_DOWN && !mPresenter.isSendingComment()) {
                    tryToSetCommentToTop();
                }
                return handle;
            }
        });

    }

    @Override
    public void setPresenter(TrialContract.Presenter presenter) {
        // Called from the presenter's constructor during init(); the bar is reset to the trial
        // target before onStart() begins loading.
        mPresenter = presenter;
        // The reply target is reset on the new presenter before onStart() starts loading.
        setCommentToTop();
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped first, then the countdown timer is stopped and dropped so it no
        // longer updates this screen.
        mPresenter.onStop();
        if (null != tvTimegap) {
            tvTimegap.stopTimer();
            tvTimegap = null;
        }
    }

    @Override
    public void refreshCompleted() {
        // Ends the pull-to-refresh or load-more indicator once the presenter has finished a
        // request.
        mRefreshLoadMoreDelegate.finishLoading();
    }

    @Override
    public void setFooterViewState(int loading) {
        mRefreshLoadMoreDelegate.setFooterState(loading);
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
    public void showLoadingDialog(String title) {
        // At most one loading dialog is kept; a second call while one is showing keeps the first
        // dialog and its title.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = mMyDialogHelper.showLoadingDialog(title);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // The field is cleared after dismiss so the next showLoadingDialog call always builds a
        // fresh dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void showShareDialog(Trial item) {
        TrialShare share = new TrialShare(item);
        // Any share the TrialShare callback reports is saved as a successful share under the fixed
        // platform name given here.
        share.setCallback(new TrialShare.ShareCallback() {
            @Override
            public void onShare() {
                mPresenter.saveShareResult(true, "SinaWeibo");
            }
        });
        // The dialog is built per call from the trial passed in, so it always reflects the latest
        // loaded data.
        new ShareDialog(TrialDetailActivity.this).showGood(share);
    }

    @Override
    public void showTrial(Trial trial) {
        tvTrialTitle.setText(trial.title);
        tvTrailContent.setText(trial.content);
        // A comment count of 0 shows the empty-discussion view in the header.
        updateDiscussEmptylayout(trial.commentCount);
        tvHeat.setText(trial.heat + "");
        // The content section title appears only when the trial has content text.
        tvTitleContent.setVisibility(!TextUtils.isEmpty(trial.content) ? View.VISIBLE : View.GONE);

        updateTrialApplyFlow(trial);
        updateTrialApplyNotice(trial);

        // The countdown runs only when isStart() and isTimeOut() are both true, which
        // updateInfoLayoutUI treats as running; the isRunning() check keeps repeated showTrial
        // calls from restarting it.
        if (trial.isStart() && trial.isTimeOut()) {
            tvTimegap.setVisibility(View.VISIBLE);
            tvTimehint.setVisibility(View.GONE);
            if (!tvTimegap.isRunning()) {
                // The remaining time is split from endTime and the current clock once, when the
                // timer starts; later refreshes leave the running timer alone.
                tvTimegap.setTimes(DateUtils.splitDuration(trial.endTime, System.currentTimeMillis()));
                tvTimegap.run();
            }
        }

        // Button state is set after the countdown so updateInfoLayoutUI can hide tvTimegap for
        // ended or not-yet-started trials.
        updateInfoLayoutUI(trial);

        setSellGoodData(trial);

        // Priority 0 picks the banner image; priority 1 is used for the apply flow image.
        final Image bannerImage = trial.getTrialImageByPriority(0);
        if (bannerImage != null) {
            int screenWidth = Dimens.width().toPixels();
            // Scales the banner to full screen width while keeping its aspect ratio, e.g. a
            // 750x300 image on a 1080 px screen gives 300*1080/750 = 432 px.
            int bannerHeight = bannerImage.height * screenWidth / bannerImage.width;
            Dimens.setSize(ivBannerImg, screenWidth, bannerHeight);
            // 设置尺寸后延迟加载图片
            ivBannerImg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mImageLoader.displayImage(ivBannerImg, bannerImage);
                }
            }, 500);
        } else if (!TextUtils.isEmpty(trial.bannerUrl)) {
            // Used only when no sized banner image exists, so the view keeps its layout size
            // instead of being resized.
            mImageLoader.display(trial.bannerUrl, ivBannerImg);
        }
    }

    @Override
    public void showCompleteAddressDialog() {
        // A new dialog is built only if none is showing, so repeated calls do not stack dialogs,
        // and a dismissed one is replaced with fresh listeners.
        if (mCompleteRecipientsDialog == null || !mCompleteRecipientsDialog.isShowing()) {
            mCompleteRecipientsDialog = new CompleteAddressDialog(TrialDetailActivity.this, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    switch (v.getId()) {
                        case R.id.cancelSure:
                            mCompleteRecipientsDialog.dismiss();
                            break;
                        case R.id.tvAddress:
                            // Opens the recipients screen for a result and closes this dialog.
                            RecipientsActivity.startForResult(TrialDetailActivity.this);
                            mCompleteRecipientsDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            mCompleteRecipientsDialog.show();
        }
    }

    @Override
    public void showModifyAddressDialog(Recipients defaultRecipients) {
        // Built with the current default recipient; a showing dialog is kept as is even if the
        // recipient has changed.
        if (mConfirmRecipientDialog == null || !mConfirmRecipientDialog.isShowing()) {
            mConfirmRecipientDialog = new SureAddressDialog(TrialDetailActivity.this, defaultRecipients, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    switch (v.getId()) {
                        case R.id.cancelSure:
                            mConfirmRecipientDialog.dismiss();
                            break;
                        case R.id.tvModify:
                            RecipientsActivity.startForResult(TrialDetailActivity.this);
                            mConfirmRecipientDialog.dismiss();
                            break;
                        case R.id.applyTrial:
                            // The user confirmed the shown address, so the presenter applies with
                            // true.
                            mPresenter.applyTrial(true);
                            mConfirmRecipientDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            mConfirmRecipientDialog.show();
        }
    }

    @Override
    public void showNoAddressDialog() {
        if (mNewRecipientsDialog == null || !mNewRecipientsDialog.isShowing()) {
            mNewRecipientsDialog = new AddAddressDialog(TrialDetailActivity.this, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    switch (v.getId()) {
                        case R.id.cancelSure:
                            mNewRecipientsDialog.dismiss();
                            break;
                        case R.id.tvAddress:
                            RecipientsActivity.startForResult(TrialDetailActivity.this);
                            mNewRecipientsDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            mNewRecipientsDialog.show();
        }
    }

    @Override
    public void doClickEventWhenLoginSuccess() {
        // Acts only when the apply button was tapped while logged out; the flag is cleared so
        // later logins do not apply again.
        if (isClickTrialBeforeLogin) {
            mPresenter.checkAddress();
            isClickTrialBeforeLogin = false;
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Positions come from the presenter and are passed to the adapter unchanged.
        mTreeCommentItemAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRemoved(int position) {
        mTreeCommentItemAdapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemInsert(int position) {
        mTreeCommentItemAdapter.notifyItemInserted(position);
    }

    @Override
    public void scrollToPosition(int position) {
        // Scrolls the list view, which includes the header row.
        myRecyclerViewTrailDetail.scrollToPosition(position);
    }

    @Override
    public void publishCommentSuccess() {
        // After sending, the text is cleared and the bar returns to the trial target, which also
        // drops any selected image.
        clearCommentInput();
        setCommentToTop();
        commentViewTrial.isKeyboardShowing();
    }

    @Override
    public void showMoreComment(Comment firstFloor, String trialName, long trialId) {
        CommentMoreReplyActivity.start(this, trialName, trialId, firstFloor);
    }

    private void setSellGoodData(final Trial trial) {
        // Both product views are hidden first so a trial without links does not keep images or
        // listeners from an earlier showTrial.
        ivTrialFloatSell.setVisibility(View.GONE);
        ivTrialContentIncludeSell.setVisibility(View.GONE);

        List<ImageLink> imageLinks = trial.imageLinks;
        if (imageLinks == null || imageLinks.isEmpty()) {
            return;
        }

        // Every link is checked; if two links share a show position, the later one's image and
        // click target win because each match overwrites the same view.
        for (final ImageLink imageLink : imageLinks) {
            // A link counts only if its image list is non-empty and its first image is non-null;
            // other show positions are ignored.
            if (imageLink.showPosition == TRAIL_SELL_SHOW_POSITION_TOP && !imageLink.images.isEmpty() && imageLink.images.get(0) != null) {
                ivTrialFloatSell.setVisibility(View.VISIBLE);
                ivTrialFloatSell.setOnClickListener(new View.OnClickListener() { // float show
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppRouter.getInstance().openUri(imageLink.gotoUrl);
                        StatsTracker.getInstance().trackTrialFloatSell(trial.id);
                    }
                });
                mImageLoader.display(imageLink.images.get(0).url, ivTrialFloatSell);
            } else if (imageLink.showPosition == TRAIL_SELL_SHOW_POSITION_CONTENT && !imageLink.images.isEmpty() && imageLink.images.get(0) != null) {
                ivTrialContentIncludeSell.setVisibility(View.VISIBLE);
                ivTrialContentIncludeSell.setOnClickListener(new View.OnClickListener() { // content include show
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        AppRouter.getInstance().openUri(imageLink.gotoUrl);
                        StatsTracker.getInstance().trackTrialContentIncludeSell(trial.id);
                    }
                });

                int screenWidth = Dimens.width().toPixels();
                // Full-width height from the first image's ratio, multiplied before dividing, e.g.
                // 1080*400/600 = 720 px.
                int imgHeight = screenWidth * imageLink.images.get(0).height / imageLink.images.get(0).width;
                Dimens.setSize(ivTrialContentIncludeSell, screenWidth, imgHeight);
                mImageLoader.display(imageLink.images.get(0).url, ivTrialContentIncludeSell);
            }
        }
    }

    /**
     * 设置申请流程
     */
    private void updateTrialApplyFlow(Trial t) {
        // Both the image and its section title are shown or hidden together depending on whether a
        // priority-1 image exists.
        Image applyFlowImage = t.getTrialImageByPriority(1);
        if (null != applyFlowImage) {
            mImageLoader.displayImage(ivApplyFlow, applyFlowImage);
            ivApplyFlow.setVisibility(View.VISIBLE);
            tvTitleApplyFlow.setVisibility(View.VISIBLE);
        } else {
            ivApplyFlow.setVisibility(View.GONE);
            tvTitleApplyFlow.setVisibility(View.GONE);
        }
    }

    /**
     * 设置申请描述
     */
    private void updateTrialApplyNotice(Trial t) {
        // The notice title and text are shown together only when the notice is non-empty.
        if (!TextUtils.isEmpty(t.notice)) {
            tvNotice.setText(t.notice);
            tvTitleNotice.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvTitleNotice.setVisibility(View.GONE);
            tvNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Public and null-guarded, so it can run before the header is inflated; only a count of
     * exactly 0 shows the empty view.
     */
    public void updateDiscussEmptylayout(long commentCount) {
        if (vDiscussEmptyLayout != null) {
            vDiscussEmptyLayout.setVisibility(commentCount == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateInfoLayoutUI(Trial trial) {
        // isTimeOut() false is treated as ended: the button turns grey and disabled and the
        // countdown is hidden.
        if (!trial.isTimeOut()) {
            btnApply.setText("试用已结束");
            btnApply.setBackgroundResource(R.drawable.btn_gray);
            tvTimegap.setVisibility(View.GONE);
            btnApply.setEnabled(false);
        } else {
            // Before the start, the button is disabled and the start time, formatted to the
            // minute, is shown instead of the countdown.
            if (!trial.isStart()) {
                btnApply.setText("活动未开始");
                tvTimegap.setVisibility(View.GONE);
                tvTimehint.setVisibility(View.VISIBLE);
                tvTimehint.setText("活动开始时间：" + DateUtils.formatDateMinute(trial.startTime));
                btnApply.setBackgroundResource(R.drawable.btn_gray);
                btnApply.setEnabled(false);
            } else {
                // 开始或者进行
                if (trial.trialApplicationId != 0) {
                    btnApply.setText("已申请");
                    btnApply.setBackgroundResource(R.drawable.btn_gray);
                    btnApply.setEnabled(false);
                } else {
                    // Otherwise a fresh listener is set on each call; a guest is sent to login
                    // with the flag set, so doClickEventWhenLoginSuccess can continue with the
                    // address check.
                    btnApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!AccountManager.getInstance().isLoggedIn()) {
                                isClickTrialBeforeLogin = true;
                                LoginActivity.start(TrialDetailActivity.this);
                            } else {
                                mPresenter.checkAddress();
                            }
                        }
                    });
                    btnApply.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Pull-to-refresh and load-more from the delegate are handed to the presenter, which also
        // answers whether more pages exist.
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMoreComments();
    }

    /**
     * firstFloor is null when deleting a top-level comment and the parent comment when deleting a
     * reply; position is the first-floor index.
     */
    private void showDeleteCommentDialog(final int position, final Comment firstFloor,
                                         final Comment secondFloor) {
        new ActionSheetDialog(this)
                .addDefaultItem("删除", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Deletion runs only after the user picks the delete item; cancel just
                        // closes the sheet.
                        mPresenter.deleteComment(position, firstFloor, secondFloor);
                    }
                })
                .addCancelItem("取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                })
                .showSheet();
    }

    private void setUpToReplyComment(int firstFloorPosition, Comment firstComment, Comment secondComment) {
        // Text typed for the previous target is cleared so it cannot be sent to the new one.
        clearCommentInput();
        setCommentToReply(firstFloorPosition, firstComment, secondComment);
        commentViewTrial.isEmojiKeyboardShowing();
        // Scrolls one past the first-floor index, so e.g. first-floor comment 3 scrolls to list
        // position 4.
        scrollToPosition(firstFloorPosition + 1);
    }

    /**
     * Returns true only when the input was empty and the bar was reset to the trial target.
     */
    private boolean tryToSetCommentToTop() {
        boolean handle = false;
        if (TextUtils.isEmpty(commentViewTrial.getInput())) {
            setCommentToTop();
            handle = true;
        }

        return handle;
    }

    private void setCommentToTop() {
        commentViewTrial.getEditText().setHint(mEditTextHintWhenTopContext);
        if (null != mPresenter) {
            // -1: no reply target, comment on the trial itself
            mPresenter.setReplyComment(-1, null, null);
        }
        // Image attachments are offered only for top-level comments; setCommentToReply hides the
        // switcher and clears any image.
        commentViewTrial.showExtraSwitcher();
        clearSelectedImage();
    }

    private void setCommentToReply(int firstFloorPosition, Comment firstComment, Comment secondComment) {
        mPresenter.setReplyComment(firstFloorPosition, firstComment, secondComment);
        // The hint names secondComment's user; both reply callbacks pass the clicked comment
        // there, so it is the target even for a first-floor reply.
        commentViewTrial.getEditText().setHint(mEditTextHintWhenReplayContext.replace("{user_name}", secondComment.user.userName));
        commentViewTrial.hideExtraSwitcher();
        clearSelectedImage();
    }


    private void clearCommentInput() {
        commentViewTrial.getEditText().setText("");
    }

    private void clearSelectedImage() {
        // mSelectedImage is cleared only when the switcher view exists; the camera icon replaces
        // any thumbnail.
        if (commentViewTrial.getExtraSwitcherView() != null) {
            commentViewTrial.getExtraSwitcherView().setScaleType(ImageView.ScaleType.CENTER);
            commentViewTrial.getExtraSwitcherView().setImageResource(R.drawable.emoji_ic_camera);
            mSelectedImage = null;
        }
    }

    private Image getSelectedImage() {
        // Turns the stored path into an Image with only its url set, or null when nothing is
        // selected, for publishComment.
        if (TextUtils.isEmpty(mSelectedImage)) {
            return null;
        } else {
            Image image = new Image();
            image.url = mSelectedImage;
            return image;
        }
    }


    public static void start(Context context, long trailId) {
        Intent intent = new Intent(context, TrialDetailActivity.class);

        // Uses the same key value as EXTRA_TRIAL_ID.
        intent.putExtra("trail_id", trailId);

        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 18: returned from the recipients screen
        if (requestCode == 18) {
            // After the recipients screen, the account's first recipient decides between the
            // confirm-address dialog and the no-address dialog.
            Recipients defaultRecipients = AccountManager.getInstance().getFirstRecipient();
            if (defaultRecipients != null) {
                showModifyAddressDialog(defaultRecipients);
            } else {
                showNoAddressDialog();
            }
        } else if (mImageSelector.isRequestCode(requestCode)) {
            if (resultCode == RESULT_OK) {
                // The path is stored before the thumbnail loads; if loading fails it stays
                // selected and is still sent with the comment.
                mSelectedImage = mImageSelector.getImagePath(data);
                final int size = getResources().getDimensionPixelSize(R.dimen.emoji_switcher_size);

                // The thumbnail is requested at the switcher's dimension in pixels on both sides.
                mImageLoader.loadBitmap(this, FrescoImageLoader.toUri(mSelectedImage), size, size, new BitmapCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Scales each axis on its own to size, e.g. a 200x100 bitmap with size 96
                        // gets factors 0.48 and 0.96 and becomes 96x96.
                        matrix.postScale((float) (size) / width, (float) (size) / height);
                        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                        commentViewTrial.getExtraSwitcherView().setScaleType(ImageView.ScaleType.FIT_CENTER);
                        commentViewTrial.getExtraSwitcherView().setImageBitmap(bm);
                    }

                    @Override
                    public void onFailure() {
                        showToast("无法显示图片,请重试");
                    }
                });

            }
        }
    }
}
