/*
 * Binds the answer detail fragment's views. The constructor looks up each required view by its
 * layout id inside the given source view, casts it to the field's declared type and stores it on
 * the fragment. unbind later clears those same fields. Construction and unbind form a one-shot
 * pair: once unbind has nulled the fields and dropped the target, a second unbind fails. The
 * quoted "field '...'" strings serve only as descriptions in the error raised when a view is
 * absent or has the wrong type.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

/**
 * Generic over subtypes of the fragment, so the same binding can fill a subclass instance. It
 * writes the fields directly, so they must be accessible from this package and not private.
 */
public class AnswerDetailFragment_ViewBinding<T extends AnswerDetailFragment> implements Unbinder {
    /**
     * The fragment whose fields were filled. It is non-null between construction and the first
     * unbind and null afterwards, which is how unbind detects a repeated call.
     */
    protected T target;

    /**
     * source must be the inflated root that holds every id below. Any id that is missing, or whose
     * view is not an instance of the given class, makes findRequiredViewAsType throw. A layout
     * change that drops or retypes one of these views therefore fails here at bind time instead of
     * leaving a null field.
     */
    public AnswerDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The Suspend-suffixed views and their counterparts further down are bound as separate
        // fields from distinct ids, so the layout must contain both ids of each pair.
        target.myToolBarAnswerDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_answer_detail, "field 'myToolBarAnswerDetail'", MyToolBar.class);
        target.rlAnswerDetailTitleSuspend = Utils.findRequiredViewAsType(source, R.id.rl_answerDetail_titleSuspend, "field 'rlAnswerDetailTitleSuspend'", RelativeLayout.class);
        target.ivAnswerDetailAvatarSuspend = Utils.findRequiredViewAsType(source, R.id.iv_answerDetail_avatarSuspend, "field 'ivAnswerDetailAvatarSuspend'", UserAvatarCircleImageView.class);
        target.tvAnswerDetailUserNameSuspend = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userNameSuspend, "field 'tvAnswerDetailUserNameSuspend'", MyTextView.class);
        target.tvAnswerDetailUserBiographySuspend = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userBiographySuspend, "field 'tvAnswerDetailUserBiographySuspend'", MyTextView.class);
        target.followViewAnswerDetailSuspend = Utils.findRequiredViewAsType(source, R.id.followView_answerDetailSuspend, "field 'followViewAnswerDetailSuspend'", FollowView.class);
        target.myPtrDefaultLayoutAnswer = Utils.findRequiredViewAsType(source, R.id.myPtrDefaultLayout_answer, "field 'myPtrDefaultLayoutAnswer'", MyPtrDefaultLayout.class);
        target.nestedScrollViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.nestedScrollView_answerDetail, "field 'nestedScrollViewAnswerDetail'", NestedScrollView.class);
        target.llAnswerDetailUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_answerDetail_userInfo, "field 'llAnswerDetailUserInfo'", LinearLayout.class);
        target.tvAnswerDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_title, "field 'tvAnswerDetailTitle'", MyTextView.class);
        target.ivAnswerDetailAvatar = Utils.findRequiredViewAsType(source, R.id.iv_answerDetail_avatar, "field 'ivAnswerDetailAvatar'", UserAvatarCircleImageView.class);
        target.tvAnswerDetailUserName = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userName, "field 'tvAnswerDetailUserName'", MyTextView.class);
        target.tvAnswerDetailUserBiography = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userBiography, "field 'tvAnswerDetailUserBiography'", MyTextView.class);
        target.followViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.followView_answerDetail, "field 'followViewAnswerDetail'", FollowView.class);
        target.ivAnswerDetailTip = Utils.findRequiredViewAsType(source, R.id.iv_answerDetail_tip, "field 'ivAnswerDetailTip'", MyImageView.class);
        target.myRecyclerViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_answerDetail, "field 'myRecyclerViewAnswerDetail'", MyRecyclerView.class);
        target.llAnswerDetailShielded = Utils.findRequiredViewAsType(source, R.id.ll_answerDetail_shielded, "field 'llAnswerDetailShielded'", LinearLayout.class);
        target.tvAnswerDetailShieldedReason = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_shieldedReason, "field 'tvAnswerDetailShieldedReason'", MyTextView.class);
        target.tvAnswerDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_time, "field 'tvAnswerDetailTime'", MyTextView.class);
        target.tvAnswerDetailTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_timeTip, "field 'tvAnswerDetailTimeTip'", MyTextView.class);
        target.flAnswerDetailBottom = Utils.findRequiredViewAsType(source, R.id.fl_answerDetail_bottom, "field 'flAnswerDetailBottom'", FrameLayout.class);
        target.btnAnswerDetailAgree = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_agree, "field 'btnAnswerDetailAgree'", MyButton.class);
        target.btnAnswerDetailFavorite = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_favorite, "field 'btnAnswerDetailFavorite'", FavoriteButtonView.class);
        target.btnAnswerDetailComment = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_comment, "field 'btnAnswerDetailComment'", MyButton.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the null check and the clearing below all act on one reference.
        T target = this.target;
        // A second call on the same binding throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is nulled here, so the fragment stops holding these
        // views. A field added to the constructor must also be added to this list, or the fragment
        // keeps that view.
        target.myToolBarAnswerDetail = null;
        target.rlAnswerDetailTitleSuspend = null;
        target.ivAnswerDetailAvatarSuspend = null;
        target.tvAnswerDetailUserNameSuspend = null;
        target.tvAnswerDetailUserBiographySuspend = null;
        target.followViewAnswerDetailSuspend = null;
        target.myPtrDefaultLayoutAnswer = null;
        target.nestedScrollViewAnswerDetail = null;
        target.llAnswerDetailUserInfo = null;
        target.tvAnswerDetailTitle = null;
        target.ivAnswerDetailAvatar = null;
        target.tvAnswerDetailUserName = null;
        target.tvAnswerDetailUserBiography = null;
        target.followViewAnswerDetail = null;
        target.ivAnswerDetailTip = null;
        target.myRecyclerViewAnswerDetail = null;
        target.llAnswerDetailShielded = null;
        target.tvAnswerDetailShieldedReason = null;
        target.tvAnswerDetailTime = null;
        target.tvAnswerDetailTimeTip = null;
        target.flAnswerDetailBottom = null;
        target.btnAnswerDetailAgree = null;
        target.btnAnswerDetailFavorite = null;
        target.btnAnswerDetailComment = null;

        // Cleared last, after the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
