/*
 * Shows a pager of answers opened from one answer ID, with a collapsing header that holds the
 * question title and a bottom bar for agree/object, favorite and comment. init wires the views,
 * the like and favorite sub-presenters and the listeners, then creates the screen presenter.
 * setPresenter stores and starts that presenter, and onDestroy stops it. The presenter supplies
 * answer lists through showDataFirst and showNotifyDataChange, and each page selection passes that
 * page's answer back to it through the adapter's callback. The bottom-bar buttons stay unclickable
 * between a selection and that callback, and the like and favorite sub-presenters forward each
 * state change to the screen presenter.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.SpanUtils;
import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.AnswerShare;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.AgreeAndObjectView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.comment.CommentActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class AnswerDetailActivity extends BaseBugTagActivity implements AnswerDetailContract.View {
    private static final String TAG = "AnswerDetailActivity";

    @BindView(R.id.myToolBar_answer_detail)
    MyToolBar myToolBarAnswerDetail;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.fl_answerDetail_headerTitle)
    FrameLayout flAnswerDetailHeaderTitle;
    @BindView(R.id.tv_answerDetail_title)
    MyTextView tvAnswerDetailTitle;
    @BindView(R.id.vp_answerDetail)
    ViewPager vpAnswerDetail;
    @BindView(R.id.fl_answerDetail_bottom)
    FrameLayout flAnswerDetailBottom;
    @BindView(R.id.btn_answerDetail_agree)
    MyButton btnAnswerDetailAgree;
    @BindView(R.id.btn_answerDetail_favorite)
    FavoriteButtonView btnAnswerDetailFavorite;
    @BindView(R.id.btn_answerDetail_comment)
    MyButton btnAnswerDetailComment;

    /**
     * Intent extra keys: start writes both of them and init reads them back.
     */
    public static final String EXTRA_ANSWER_ID = "answerId";
    public static final String EXTRA_ANSWER_SHOW_SHARE_DIALOG = "show_share_dialog";

    private AnswerDetailContract.Presenter mPresenter;
    private AnswerPageAdapter mAnswerPageAdapter;
    private AnswerShare mShareAnswerParam;
    private LikePresenter mLikePresenter;
    private FavoritePresenter mFavoritePresenter;
    private AgreeAndObjectView mAgreeAndObjectView;
    private PopupWindow mPopupWindow;

    /**
     * Opens the screen without the share dialog.
     */
    public static void start(Context context, long answerId) {
        start(context, answerId, false);
    }

    public static void start(Context context, long answerId, boolean showShareDialog) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra(EXTRA_ANSWER_ID, answerId);
        intent.putExtra(EXTRA_ANSWER_SHOW_SHARE_DIALOG, showShareDialog);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The answer ID is read through BundleParams and defaults to 0 when absent. The share flag
        // is read straight from the intent and defaults to false.
        BundleParams params = new BundleParams(getIntent().getExtras());
        long answerId = params.getLong(EXTRA_ANSWER_ID, 0L);
        boolean needShowShareDialog = getIntent().getBooleanExtra(EXTRA_ANSWER_SHOW_SHARE_DIALOG, false);
        // The listeners look up mPresenter only when they fire, so they can be attached before the
        // presenter exists.
        initView();
        initFavoriteAndLike();
        setListener();
        initScroll();
        initViewPageScroll();
        // The instance is not kept here; mPresenter is only assigned when setPresenter is called
        // with it.
        new AnswerDetailPresenter(this, answerId, needShowShareDialog);
        mShareAnswerParam = new AnswerShare();
    }

    private void initView() {
        // Back finishes the screen, the right-hand toolbar text shares the answer, and tapping the
        // title opens the question.
        myToolBarAnswerDetail.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                mPresenter.shareAnswer();
            }

            @Override
            protected void onTitleClick(View v) {
                mPresenter.openQuestionDetail();
            }
        });
        // The toolbar title starts hidden; the offset listener in initScroll shows it once the
        // header title has scrolled away.
        setToolBarTitleVisible(false);
    }

    private void initFavoriteAndLike() {
        // One AgreeAndObjectView is created once and reused as the content of every like popup.
        mAgreeAndObjectView = new AgreeAndObjectView(this);
        // LikePresenter drives the popup view, and each callback forwards the resulting like state
        // to the screen presenter.
        mLikePresenter = new LikePresenter(mAgreeAndObjectView) {

            @Override
            protected void onLikeRequested() {
                // Dismissing fires the popup's dismiss listener, which restores the window alpha
                // to 1.
                mPopupWindow.dismiss();
            }

            @Override
            protected void onLikeCreated(long likeId, int type) {
                mPresenter.likeAnswer(likeId, type);
            }

            @Override
            protected void onLikeTypeChanged(int type) {
                mPresenter.changeLikeState(type);
            }

            @Override
            protected void onLikeDeleted(long likeId, int likeType, int previousType) {
                mPresenter.unlikeAnswer(likeId, likeType, previousType);
            }
        };

        // Favorite changes made through the button are reported to the screen presenter together
        // with the new favorite ID.
        mFavoritePresenter = new FavoritePresenter(btnAnswerDetailFavorite) {
            @Override
            protected void onFavoriteStateChanged(long favoriteId) {
                mPresenter.changeFavoriteState(favoriteId);
            }
        };
    }

    private void setListener() {
        tvAnswerDetailTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openQuestionDetail();
            }
        });
        btnAnswerDetailAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login, and the author of the answer gets a toast.
                // Only the remaining case is tracked and opens the popup.
                if (AccountManager.getInstance().isLoggedIn()) {
                    if (mPresenter.isOwnAnswer()) {
                        showToast(getString(R.string.user_self_unagree));
                    } else {
                        //添加点赞埋点, 只有登录才做埋点
                        StatsTracker.getInstance().trackCommunityAnswerAgree(mPresenter.getAnswerId());
                        showLikePopupWindow();
                    }
                } else {
                    toActivity(LoginActivity.class);
                }
            }
        });
        btnAnswerDetailComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openComment();
            }
        });
    }

    private void initScroll() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative while the bar collapses, so the absolute
                // value is compared. For example, with a 60px header title, an offset of -61 shows
                // the toolbar title and -60 hides it.
                setToolBarTitleVisible(Math.abs(verticalOffset) > tvAnswerDetailTitle.getHeight());
            }
        });

        // The scrim appears once the visible height falls below the app bar's total scroll range,
        // measured when this line runs.
        toolbarLayout.setScrimVisibleHeightTrigger(appBar.getTotalScrollRange());
    }

    @Override
    public void setPresenter(AnswerDetailContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
    }

    @Override
    protected String getUmengPageName() {
        //友盟页面统计
        return "回答详情页";
    }

    @Override
    public void showDataFirst(List<Answer> answerList, int currentPosition) {
        mAnswerPageAdapter = new AnswerPageAdapter(getSupportFragmentManager(), answerList);
        vpAnswerDetail.setAdapter(mAnswerPageAdapter);
        vpAnswerDetail.setCurrentItem(currentPosition, false);
        // ViewPager does not report a selection for the item it is already on, so page 0 gets no
        // onPageSelected call; the presenter is told directly instead.
        if (currentPosition == 0) {
            mPresenter.onFirstAnswerShown();
        }
    }

    @Override
    public void showNotifyDataChange(List<Answer> answerList, int currentPosition) {
        mAnswerPageAdapter.setAnswerList(answerList);
        vpAnswerDetail.setCurrentItem(currentPosition, false);
    }

    private void initViewPageScroll() {
        vpAnswerDetail.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Logger.debug(TAG, "onPageSelected: position = " + position);
                // The buttons stay disabled until the page's answer comes back, so they never act
                // on a stale answer.
                setClickable(false);
                // The callback runs at once if the page's fragment already exists; otherwise it
                // runs when getItem creates the fragment.
                mAnswerPageAdapter.getSelectAnswer(position, new AnswerPageAdapter.AnswerCallback() {
                    @Override
                    public void onAnswerLoaded(Answer answer) {
                        mPresenter.onAnswerSelected(answer);
                        setClickable(true);
                    }
                });

                // Selecting the second page (index 1) asks for earlier answers; selecting index 0
                // does not.
                if (position - 1 == 0) {
                    mPresenter.loadPreviousAnswers();
                }
                // With 10 pages, selecting index 9 asks for more answers.
                if (position + 1 == mAnswerPageAdapter.getCount()) {
                    mPresenter.loadMoreAnswers();
                }

            }
        });
    }

    /**
     * Covers the share text in the toolbar plus the agree, favorite and comment buttons.
     */
    private void setClickable(boolean b) {
        myToolBarAnswerDetail.getRightTextView().setClickable(b);
        btnAnswerDetailAgree.setClickable(b);
        btnAnswerDetailFavorite.setClickable(b);
        btnAnswerDetailComment.setClickable(b);
    }

    /**
     * 显示回答详情
     */
    @Override
    public void showAnswerDetail(Answer answer) {
        // With no question, the header and toolbar titles keep their previous text.
        Question question = answer.question;
        if (question != null) {
            myToolBarAnswerDetail.setTitleText(question.title);
            // The subtitle is empty when the question has no answers.
            myToolBarAnswerDetail.setSubTitleText(question.answerCount > 0 ? getString(R.string.question_answer_count, answer.question.answerCount) : "");
            SpanUtils spanUtils = new SpanUtils(this)
                    .append(question.title);
            if (question.answerCount > 0) {
                // The answer count follows the title after a 4dp gap, at a 16dp font size.
                spanUtils.appendSpace(DensityUtils.dpToPx(this, 4.0F))
                        .append(getString(R.string.question_answer_count, answer.question.answerCount))
                        .setFontSize(DensityUtils.dpToPx(this, 16.0F));
            }
            tvAnswerDetailTitle.setText(spanUtils.create());
        }

        // The like presenter receives the current like ID and type, so the popup reflects this
        // answer.
        mLikePresenter.likeAnswer(answer.likeId, answer.likeType, answer.id);
        showAgreeCount(answer);

        mFavoritePresenter.setAnswerTarget(answer.favoriteId, answer.id);

        // The selected comment icon is shown when commentId is above 0.
        btnAnswerDetailComment.setCompoundDrawables(null, getShowDrawable(answer.commentId > 0 ? R.mipmap.ic_comment_answer_selected : R.mipmap.ic_comment_answer), null, null);
        btnAnswerDetailComment.setText(answer.commentCount > 0 ? getString(R.string.comment_count, NumberUtils.formatCount(answer.commentCount)) : getString(R.string.comment));
    }

    @Override
    public void showAgreeCount(Answer answer) {
        // A likeId above 0 means the user has voted. Type 1 shows the agree icon with the count,
        // or the success text when the count is 0. Any other type shows the object state without a
        // count. With no vote, the default icon and the plain count or label are shown.
        if (answer.likeId > 0) {
            //已点赞
            if (answer.likeType == 1) {
                //点赞
                btnAnswerDetailAgree.setText(answer.agreeCount > 0 ? getString(R.string.agree_with_count, NumberUtils.formatCount(answer.agreeCount)) : getString(R.string.agree_success));
                btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_agree), null, null);
            } else {
                //反对
                btnAnswerDetailAgree.setText(getString(R.string.object_success));
                btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_object), null, null);
            }
        } else {
            //未点赞
            btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_agree_default), null, null);
            btnAnswerDetailAgree.setText(answer.agreeCount > 0 ? getString(R.string.agree_count, NumberUtils.formatCount(answer.agreeCount)) : getString(R.string.agree));
        }
    }

    @Override
    public void showShareDialog(Answer answer) {
        // A single AnswerShare instance is reused, updated with the answer each time.
        mShareAnswerParam.setAnswer(answer);
        new ShareDialog(this).showAnswer(mShareAnswerParam);
    }

    @Override
    public void showQuestionDetail(long questionId) {
        QuestionDetailActivity.start(this, questionId);
    }

    @Override
    public void showComment(long answerId, long commentCount, long publishUserId) {
        // The comment screen is opened with the literal target type "Answer".
        CommentActivity.start(this, "Answer", answerId, commentCount, publishUserId);
    }

    @Override
    public void showLoadingDialog(String message) {
        showProgressDialog(message);
    }

    @Override
    public void hideLoadingDialog() {
        hideProgressDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * @param visible title的状态
     */
    private void setToolBarTitleVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the toolbar layout from shifting when the title
        // toggles.
        myToolBarAnswerDetail.getTitleTextView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        myToolBarAnswerDetail.getSubTitleTextView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            myToolBarAnswerDetail.onTitleShown();
        } else {
            myToolBarAnswerDetail.onTitleHidden();
        }
    }

    private Drawable getShowDrawable(@DrawableRes int id) {
        // setCompoundDrawables uses a drawable's bounds as they are, so the bounds are set to the
        // intrinsic size here; otherwise the icon would not show.
        Drawable showDrawable = AppCompatResources.getDrawable(this, id);
        showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(), showDrawable.getIntrinsicHeight());
        return showDrawable;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * 显示点赞弹出层
     */
    private void showLikePopupWindow() {
        // A new popup is built on each tap. It is focusable and touchable outside, with a
        // transparent background, so a tap outside dismisses it.
        mPopupWindow = new PopupWindow(mAgreeAndObjectView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Measuring with 0,0 (UNSPECIFIED) gives the view's natural size before it is shown.
        mAgreeAndObjectView.measure(0, 0);
        int viewWidth = mAgreeAndObjectView.getMeasuredWidth();
        int viewHeight = mAgreeAndObjectView.getMeasuredHeight();
        int[] location = new int[2];
        flAnswerDetailBottom.getLocationOnScreen(location);
        // The popup is centred over the bottom bar and placed a quarter of its height above it.
        // For example, a bar at (0,1800) that is 1080 wide and a 400x160 view give x=540-200=340
        // and y=1800-160-40=1600.
        int x = location[0] + flAnswerDetailBottom.getWidth() / 2 - viewWidth / 2;
        int y = location[1] - viewHeight - viewHeight / 4;
        mPopupWindow.showAtLocation(flAnswerDetailBottom, Gravity.NO_GRAVITY, x, y);
        // The whole window is dimmed while the popup is open.
        setWindowBackgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1);
            }
        });
    }

    /**
     * 设置窗口背景的透明度
     */
    private void setWindowBackgroundAlpha(float alpha) {
        // Changing the window attribute alpha fades the entire activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
