/*
 * Shows one answer: its question title, the author with follow controls, the answer body or a
 * shielded notice, the edit time, and a bottom bar for agree or oppose, favorite and comment. It
 * is the view side of AnswerDetailContract: taps, refreshes and presenter callbacks are forwarded
 * to mPresenter, which answers through showAnswerDetail, showUserFollow, showAgreeCount,
 * showShareDialog and the other View methods. setPresenter must run before init, because init ends
 * by subscribing the presenter, and onDestroyView unsubscribes it. Scrolling toggles the toolbar
 * title and a floating copy of the author row, and mIsSelf, set from the loaded answer, decides
 * what the agree button does.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.util.ToastUtil;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.common.util.NumberFormatUtil;
import com.evvarel.beauty.common.util.TimeFormatUtil;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.ShareParam;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.stats.StatsManager;
import com.evvarel.beauty.ui.Base.widget.AgreeAndObjectView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.answer.detail.adapter.DetailAdapter;
import com.evvarel.beauty.ui.comment.CommentActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

import java.util.List;

public class AnswerDetailFragment extends BaseFragment implements AnswerDetailContract.View {

    @BindView(R.id.myToolBar_answer_detail)
    MyToolBar myToolBarAnswerDetail;
    @BindView(R.id.tv_answerDetail_title)
    MyTextView tvAnswerDetailTitle;
    @BindView(R.id.ll_answerDetail_userInfo)
    LinearLayout llAnswerDetailUserInfo;
    @BindView(R.id.iv_answerDetail_avatar)
    UserAvatarCircleImageView ivAnswerDetailAvatar;
    /**
     * Follow button inside the floating author header (rlAnswerDetailTitleSuspend), which is a
     * second copy of the author row kept in step with followViewAnswerDetail.
     */
    @BindView(R.id.followView_answerDetailSuspend)
    FollowView followViewAnswerDetailSuspend;
    @BindView(R.id.tv_answerDetail_userName)
    MyTextView tvAnswerDetailUserName;
    @BindView(R.id.tv_answerDetail_userBiography)
    MyTextView tvAnswerDetailUserBiography;
    @BindView(R.id.followView_answerDetail)
    FollowView followViewAnswerDetail;
    @BindView(R.id.ll_answerDetail_shielded)
    LinearLayout llAnswerDetailShielded;
    @BindView(R.id.tv_answerDetail_shieldedReason)
    MyTextView tvAnswerDetailShieldedReason;
    @BindView(R.id.myRecyclerView_answerDetail)
    MyRecyclerView myRecyclerViewAnswerDetail;
    @BindView(R.id.iv_answerDetail_tip)
    MyImageView ivAnswerDetailTip;
    @BindView(R.id.tv_answerDetail_timeTip)
    MyTextView tvAnswerDetailTimeTip;
    @BindView(R.id.tv_answerDetail_time)
    MyTextView tvAnswerDetailTime;
    @BindView(R.id.myPtrDefaultLayout_answer)
    MyPtrDefaultLayout myPtrDefaultLayoutAnswer;
    @BindView(R.id.nestedScrollView_answerDetail)
    NestedScrollView nestedScrollViewAnswerDetail;
    @BindView(R.id.fl_answerDetail_bottom)
    FrameLayout flAnswerDetailBottom;
    @BindView(R.id.btn_answerDetail_agree)
    MyButton btnAnswerDetailAgree;
    @BindView(R.id.btn_answerDetail_favorite)
    FavoriteButtonView btnAnswerDetailFavorite;
    @BindView(R.id.btn_answerDetail_comment)
    MyButton btnAnswerDetailComment;
    /**
     * Floating header that is shown only after the page is scrolled past the bottom of
     * llAnswerDetailUserInfo.
     */
    @BindView(R.id.rl_answerDetail_titleSuspend)
    RelativeLayout rlAnswerDetailTitleSuspend;
    @BindView(R.id.iv_answerDetail_avatarSuspend)
    UserAvatarCircleImageView ivAnswerDetailAvatarSuspend;
    @BindView(R.id.tv_answerDetail_userNameSuspend)
    MyTextView tvAnswerDetailUserNameSuspend;
    @BindView(R.id.tv_answerDetail_userBiographySuspend)
    MyTextView tvAnswerDetailUserBiographySuspend;

    /**
     * Created anew on every agree click in showLikePopupWindow and null until the first one; the
     * like presenter's dismissPopup relies on a popup having been shown.
     */
    private PopupWindow mPopupWindow;
    private ImageLoader mImageLoader;
    /**
     * One follow presenter per follow button; showUserFollow feeds both the same data so the two
     * buttons never disagree.
     */
    private FollowPresenter mFollowPresenterSuspend;
    private FollowPresenter mFollowPresenter;
    private AgreeAndObjectView mAgreeAndObjectView;
    private LikePresenter mLikePresenter;
    private FavoritePresenter mFavoritePresenter;
    /**
     * Stays false until showAnswerDetail sees a non-null user, and keeps its last value when a
     * later answer has no user; when true, the agree button only shows a toast.
     */
    private boolean mIsSelf = false;
    /**
     * Reused across shares and refilled by setShareData each time, so a field that is not
     * overwritten keeps its earlier value.
     */
    private ShareParam mShareAnswerParam;

    private AnswerDetailContract.Presenter mPresenter;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_answer_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views and presenters are set up before mPresenter.subscribe(), since callbacks such as
        // showAnswerDetail use mImageLoader, mLikePresenter, mFavoritePresenter and both follow
        // presenters.
        initRecyclerView();
        initRefresh();
        initFollow();
        initFavoriteAndLike();
        setListener();
        mImageLoader = new ImageLoader();
        mPresenter.subscribe();
        mShareAnswerParam = new ShareParam();
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure together with nested scrolling switched off lets the list lay out all its
        // items inside the NestedScrollView, so the outer view does all the scrolling.
        layoutManager.setAutoMeasureEnabled(true);
        myRecyclerViewAnswerDetail.setLayoutManager(layoutManager);
        myRecyclerViewAnswerDetail.setHasFixedSize(true);
        myRecyclerViewAnswerDetail.setNestedScrollingEnabled(false);
    }

    private void initRefresh() {
        // Pull-to-refresh asks the presenter to reload; the indicator keeps spinning until the
        // presenter calls refreshComplete.
        myPtrDefaultLayoutAnswer.setOnRefreshListener(new MyPtrWithRecyclerView.OnRefreshListener() {
            @Override
            protected void onRefresh() {
                mPresenter.refresh();
            }
        });
    }

    private void initFollow() {
        // Both follow buttons send their user id to the same presenter method; the only difference
        // is which view each one drives.
        mFollowPresenterSuspend = new FollowPresenter(followViewAnswerDetailSuspend) {
            @Override
            protected void onFollow(long userId) {
                mPresenter.follow(userId);
            }
        };
        mFollowPresenterSuspend.setEnabled(true);
        mFollowPresenter = new FollowPresenter(followViewAnswerDetail) {
            @Override
            protected void onFollow(long userId) {
                mPresenter.follow(userId);
            }
        };
        mFollowPresenter.setEnabled(true);
    }

    private void initFavoriteAndLike() {
        mAgreeAndObjectView = new AgreeAndObjectView(getContext());
        // The like presenter owns the agree/oppose popup content; its four callbacks just forward
        // like, cancel and change actions to mPresenter.
        mLikePresenter = new LikePresenter(mAgreeAndObjectView) {
            @Override
            protected void dismissPopup() {
                // Dismissing here also fires the popup's dismiss listener, which restores the
                // window alpha set in showLikePopupWindow.
                mPopupWindow.dismiss();
            }

            @Override
            protected void onCancelLike(long likeId, int likeType) {
                mPresenter.cancelLike(likeId, likeType);
            }

            @Override
            protected void onLike(int likeType) {
                mPresenter.like(likeType);
            }

            @Override
            protected void onChangeLike(long likeId, int likeType, int transformLikeType) {
                mPresenter.changeLike(likeId, likeType, transformLikeType);
            }
        };
        mFavoritePresenter = new FavoritePresenter(btnAnswerDetailFavorite) {
            @Override
            protected void onFavorite(long favoriteId) {
                mPresenter.favorite(favoriteId);
            }
        };
    }

    private void setListener() {
        // Toolbar left closes the activity, right starts a share and the title opens the question,
        // the same as tapping the in-page title below.
        myToolBarAnswerDetail.setOnClickTitleBarListener(new MyToolBar.OnClickTitleBarListener() {
            @Override
            protected void onClickLeft(View v) {
                getActivity().finish();
            }

            @Override
            protected void onClickRight(View v) {
                mPresenter.share();
            }

            @Override
            protected void onClickTitle(View v) {
                mPresenter.openQuestionDetail();
            }
        });
        tvAnswerDetailTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO analytics agent before the click is handled.
                VdsAgent.onClick(this, v);
                mPresenter.openQuestionDetail();
            }
        });
        btnAnswerDetailAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Checked in this order: a logged-out user is sent to login first, then the user's
                // own answer is refused, and only otherwise is the click counted and the popup
                // shown.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    toActivity(LoginActivity.class);
                } else if (mIsSelf) {
                    showToast(getString(R.string.user_self_unagree));
                } else {
                    StatsManager.getInstance().onAgreeClick(mPresenter.getAnswerId());
                    showLikePopupWindow();
                }
            }
        });
        btnAnswerDetailComment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.openComment();
            }
        });
        nestedScrollViewAnswerDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollY is compared with each view's bottom edge in its parent; for example,
                // with the title ending at 200 and the user row at 350, scrollY 300 shows the
                // toolbar title but not yet the floating author header.
                showToolBarTitleVisible(scrollY > tvAnswerDetailTitle.getBottom());
                showAnswerDetailTitleSuspend(scrollY > llAnswerDetailUserInfo.getBottom());
            }
        });

    }

    @Override
    public void setPresenter(AnswerDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.unsubscribe();
    }

    @Override
    public void refreshComplete() {
        myPtrDefaultLayoutAnswer.refreshComplete();
    }

    @Override
    public void showAnswerDetail(Answer answer) {
        // Without a question the toolbar and the in-page title keep their previous text.
        Question question = answer.question;
        if (question != null) {
            myToolBarAnswerDetail.setTitleText(question.title);
            // Subtitle is left empty when the count is zero; for example, answerCount 3 fills
            // question_answer_count with 3.
            myToolBarAnswerDetail.setSubTitleText(question.answerCount > 0 ? getString(R.string.question_answer_count, answer.question.answerCount) : "");
            // Hidden on each load; the scroll listener shows it again once the in-page title
            // scrolls out of view.
            showToolBarTitleVisible(false);
            tvAnswerDetailTitle.setText(question.title);
        }
        User user = answer.user;
        if (user != null) {
            mIsSelf = user.isSelf();
            ivAnswerDetailAvatarSuspend.setUser(user, mImageLoader);
            tvAnswerDetailUserNameSuspend.setText(user.userName);
            ivAnswerDetailAvatar.setUser(user, mImageLoader);
            tvAnswerDetailUserName.setText(user.userName);
            // An empty or null biography hides both the inline and the floating copy; otherwise
            // both show the same text.
            if (TextUtils.isEmpty(user.biography)) {
                tvAnswerDetailUserBiography.setVisibility(View.GONE);
                tvAnswerDetailUserBiographySuspend.setVisibility(View.GONE);
            } else {
                tvAnswerDetailUserBiographySuspend.setVisibility(View.VISIBLE);
                tvAnswerDetailUserBiographySuspend.setText(user.biography);
                tvAnswerDetailUserBiography.setVisibility(View.VISIBLE);
                tvAnswerDetailUserBiography.setText(user.biography);
            }
            // Passes the author's follow record id and user id so both follow buttons reflect the
            // current follow state.
            showUserFollow(user.followId, user.id);
        }
        // Status 1 replaces the body with the shielded block; the reason line stays empty when
        // opReason is empty, instead of showing the formatted template without a reason.
        if (answer.status == 1) {
            ivAnswerDetailTip.setVisibility(View.GONE);
            myRecyclerViewAnswerDetail.setVisibility(View.GONE);
            llAnswerDetailShielded.setVisibility(View.VISIBLE);
            tvAnswerDetailShieldedReason.setText(TextUtils.isEmpty(answer.opReason) ? "" : getString(R.string.shielded_reason, answer.opReason));
        } else {
            llAnswerDetailShielded.setVisibility(View.GONE);
            ivAnswerDetailTip.setVisibility(View.VISIBLE);
            myRecyclerViewAnswerDetail.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, so a refresh replaces the whole list of detail
            // items.
            List<DetailItemModel> detailItemModelList = DetailItemModel.transformToDetailItemModel(answer.details);
            myRecyclerViewAnswerDetail.setAdapter(new DetailAdapter(detailItemModelList));
            // The edit-time label appears only for edited answers; for example, lastEditTime 0
            // hides it and shows createdTime, while a positive lastEditTime is shown itself.
            tvAnswerDetailTimeTip.setVisibility(answer.lastEditTime > 0 ? View.VISIBLE : View.GONE);
            tvAnswerDetailTime.setText(TimeFormatUtil.formatTime(answer.lastEditTime > 0 ? answer.lastEditTime : answer.createdTime));
        }
        //like
        mLikePresenter.likeAnswer(answer.likeId, answer.likeType, answer.id);
        // Updates the bottom agree button from the same answer, after the like presenter has
        // received the answer's like id, type and answer id.
        showAgreeCount(answer);
        //favorite
        mFavoritePresenter.setAnswerTarget(answer.favoriteId, answer.id);
        //comment
        btnAnswerDetailComment.setCompoundDrawables(null, getShowDrawable(answer.commentId > 0 ? R.mipmap.ic_comment_answer_selected : R.mipmap.ic_comment_answer), null, null);
        // Shows a formatted count when commentCount is positive, otherwise the plain comment
        // label; the icon set just above switches to its selected form when commentId > 0.
        btnAnswerDetailComment.setText(answer.commentCount > 0 ? getString(R.string.comment_count, NumberFormatUtil.formatCount(answer.commentCount)) : getString(R.string.comment));
    }

    @Override
    public void showUserFollow(long followId, long followUserId) {
        // Both presenters get the same data so the inline and floating follow buttons stay
        // consistent.
        mFollowPresenterSuspend.setFollowData(followId, followUserId);
        mFollowPresenter.setFollowData(followId, followUserId);
    }

    @Override
    public void showQuestionDetail(long questionId) {
        QuestionDetailActivity.start(getActivity(), questionId);
    }

    @Override
    public void showComment(long answerId, long answerUserId, long commentId) {
        // "Answer" tells CommentActivity what kind of target the answer id belongs to.
        CommentActivity.start(mActivity, "Answer", answerId, answerUserId, commentId);
    }

    @Override
    public void showToast(String text) {
        ToastUtil.show(text);
    }

    @Override
    public void showShareDialog(Answer answer) {
        //share
        setShareData(answer);
        // A new dialog is built on each share, filled from mShareAnswerParam just refreshed by
        // setShareData.
        ShareDialog shareDialog = new ShareDialog(mActivity);
        shareDialog.show(mShareAnswerParam);
    }

    @Override
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void showAgreeCount(Answer answer) {
        //agree
        if (answer.likeId > 0) {
            // likeId > 0 means a like record exists; type 1 shows the agree icon with the count
            // (e.g. agreeCount 12 gives agree_with_count with the formatted 12), any other type
            // shows the oppose icon and text with no count.
            if (answer.likeType == 1) {
                btnAnswerDetailAgree.setText(answer.agreeCount > 0 ? getString(R.string.agree_with_count, NumberFormatUtil.formatCount(answer.agreeCount)) : getString(R.string.agree_success));
                btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_agree), null, null);
            } else {
                btnAnswerDetailAgree.setText(getString(R.string.object_success));
                btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_object), null, null);
            }
        } else {
            btnAnswerDetailAgree.setCompoundDrawables(null, getShowDrawable(R.mipmap.ic_agree_default), null, null);
            // No like record: default icon, and the count only when agreeCount is positive,
            // otherwise the plain agree label.
            btnAnswerDetailAgree.setText(answer.agreeCount > 0 ? getString(R.string.agree_count, NumberFormatUtil.formatCount(answer.agreeCount)) : getString(R.string.agree));
        }
    }

    private Drawable getShowDrawable(int id) {
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // the intrinsic size; without this the icon would not appear.
        Drawable drawableAgree = AppCompatResources.getDrawable(getActivity(), id);
        drawableAgree.setBounds(0, 0, drawableAgree.getIntrinsicWidth(), drawableAgree.getIntrinsicHeight());
        return drawableAgree;
    }

    private void setShareData(Answer answer) {
        // With no question the title from an earlier share is kept in the reused param.
        if (answer.question != null) {
            mShareAnswerParam.setTitle(answer.question.title);
        }
        mShareAnswerParam.setUserName(answer.getUserName());
        mShareAnswerParam.setDetails(answer.details);
        mShareAnswerParam.setAnswerId(answer.id);
        mShareAnswerParam.setUserId(answer.userId);
    }

    private void showLikePopupWindow() {
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it; focusable makes the popup take input while open.
        mPopupWindow = new PopupWindow(mAgreeAndObjectView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        // Measured with no size limits so its width and height are known before showing it, which
        // the position below needs.
        mAgreeAndObjectView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = mAgreeAndObjectView.getMeasuredWidth();
        int popupHeight = mAgreeAndObjectView.getMeasuredHeight();
        int[] bottomViewLocation = new int[2];
        flAnswerDetailBottom.getLocationOnScreen(bottomViewLocation);
        // centered horizontally above the bottom bar
        int x = bottomViewLocation[0] + flAnswerDetailBottom.getWidth() / 2 - popupWidth / 2;
        // Places the popup a quarter of its height above the bar; for example, with the bar's top
        // at 1700 and a popup height of 80, y = 1700 - 80 - 20 = 1600, and with bar left 0, width
        // 1080 and popup width 300, x = 540 - 150 = 390.
        int y = bottomViewLocation[1] - popupHeight - popupHeight / 4;
        VdsAgent.showAtLocation(mPopupWindow, flAnswerDetailBottom, Gravity.NO_GRAVITY, x, y);
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // it back to 1.
        setWindowBackgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
            }
        });

    }

    private void setWindowBackgroundAlpha(float alpha) {
        // alpha in the window attributes applies to the whole activity window, not just the
        // fragment's views.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    private void showToolBarTitleVisible(boolean visible) {
        // INVISIBLE keeps the title's layout space, so the toolbar does not shift; the subtitle is
        // toggled together with it.
        myToolBarAnswerDetail.getTitleTextView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        myToolBarAnswerDetail.setSubTitleVisible(visible);
    }

    private void showAnswerDetailTitleSuspend(boolean visible) {
        // GONE removes the floating header from layout entirely while the inline author row is
        // still on screen.
        rlAnswerDetailTitleSuspend.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
