/*
 * Connects the fragment's annotated view fields to views found in an inflated layout, and later
 * clears them. The constructor looks up each view by its id in the source view and writes it into
 * the matching field of the target. unbind sets all of those fields to null and forgets the
 * target. Each lookup uses findRequiredViewAsType, which fails when the id is absent or the view
 * has another type, and names the field in its message. A binding can be unbound once; a second
 * unbind throws.
 */
package com.evvarel.beauty.ui.answer.detail.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

/**
 * Unbinder AnswerDetailFragment
 */
public class AnswerDetailFragment_ViewBinding<T extends com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailFragment> implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;
    
    /**
     * source is the root of the inflated layout. Every id below must exist in it with the listed
     * type, so a layout change that drops or retypes one of these views fails here at bind time.
     */
    public AnswerDetailFragment_ViewBinding(T target, View source) {
        this.target = target;
        
        // The field names in the description strings serve only the error messages; the id and
        // class arguments decide what is found and how it is cast.
        target.rlAnswerDetailTitleSuspend = Utils.findRequiredViewAsType(source, R.id.rl_answerDetail_titleSuspend, "field 'rlAnswerDetailTitleSuspend'", RelativeLayout.class);
        target.ivAnswerDetailAvatarSuspend = Utils.findRequiredViewAsType(source, R.id.iv_answerDetail_avatarSuspend, "field 'ivAnswerDetailAvatarSuspend'", UserAvatarCircleImageView.class);
        target.tvAnswerDetailUserNameSuspend = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userNameSuspend, "field 'tvAnswerDetailUserNameSuspend'", MyUserNameTextView.class);
        target.tvAnswerDetailUserBiographySuspend = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userBiographySuspend, "field 'tvAnswerDetailUserBiographySuspend'", MyTextView.class);
        target.followViewAnswerDetailSuspend = Utils.findRequiredViewAsType(source, R.id.followView_answerDetailSuspend, "field 'followViewAnswerDetailSuspend'", FollowView.class);
        target.nestedScrollViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.nestedScrollView_answerDetail, "field 'nestedScrollViewAnswerDetail'", NestedScrollView.class);
        target.llAnswerDetailUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_answerDetail_header, "field 'llAnswerDetailUserInfo'", RelativeLayout.class);
        target.ivAnswerDetailAvatar = Utils.findRequiredViewAsType(source, R.id.iv_answerDetail_avatar, "field 'ivAnswerDetailAvatar'", UserAvatarCircleImageView.class);
        target.tvAnswerDetailUserName = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userName, "field 'tvAnswerDetailUserName'", MyUserNameTextView.class);
        target.tvAnswerDetailUserBiography = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_userBiography, "field 'tvAnswerDetailUserBiography'", MyTextView.class);
        target.followViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.followView_answerDetail, "field 'followViewAnswerDetail'", FollowView.class);
        target.myRecyclerViewAnswerDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_answerDetail, "field 'myRecyclerViewAnswerDetail'", MyRecyclerView.class);
        target.llAnswerDetailShielded = Utils.findRequiredViewAsType(source, R.id.ll_answerDetail_shielded, "field 'llAnswerDetailShielded'", LinearLayout.class);
        target.tvAnswerDetailShieldedReason = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_shieldedReason, "field 'tvAnswerDetailShieldedReason'", MyTextView.class);
        target.tvAnswerDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_time, "field 'tvAnswerDetailTime'", MyTextView.class);
        target.tvAnswerDetailTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_timeTip, "field 'tvAnswerDetailTimeTip'", MyTextView.class);
    }
    
    /**
     * Undoes the constructor field by field so the fragment holds no views once it is unbound; any
     * field added to the constructor needs a matching null here.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.rlAnswerDetailTitleSuspend = null;
        target.ivAnswerDetailAvatarSuspend = null;
        target.tvAnswerDetailUserNameSuspend = null;
        target.tvAnswerDetailUserBiographySuspend = null;
        target.followViewAnswerDetailSuspend = null;
        target.nestedScrollViewAnswerDetail = null;
        target.llAnswerDetailUserInfo = null;
        target.ivAnswerDetailAvatar = null;
        target.tvAnswerDetailUserName = null;
        target.tvAnswerDetailUserBiography = null;
        target.followViewAnswerDetail = null;
        target.myRecyclerViewAnswerDetail = null;
        target.llAnswerDetailShielded = null;
        target.tvAnswerDetailShieldedReason = null;
        target.tvAnswerDetailTime = null;
        target.tvAnswerDetailTimeTip = null;

        // Clearing target last makes any later unbind hit the check above and throw.
        this.target = null;
    }
}
