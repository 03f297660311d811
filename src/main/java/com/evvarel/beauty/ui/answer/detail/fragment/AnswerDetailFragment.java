/*
 * Displays one answer: the author header, the body as a list of text and image items, a notice
 * when the answer is shielded, and the edit or creation time. A bar at the top mirrors the author
 * info and appears only once the page has scrolled past the full header, so most author widgets
 * come in pairs that are filled together. Two FollowPresenter instances drive the two follow
 * views, and both report changes to the same presenter method. The presenter is injected through
 * setPresenter, started at the end of init and stopped in onDestroyView.
 */
package com.evvarel.beauty.ui.answer.detail.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerPageAdapter;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.beauty.ui.answer.detail.adapter.DetailAdapter;
import com.evvarel.meiya.R;

import java.util.List;

/**
 * 答案详情 - 显示数据的片段
 */

public class AnswerDetailFragment extends BaseFragment implements com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailContract.View {
    /**
     * Set by setPresenter; init calls onStart on it, so it must be set before init runs.
     */
    private com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailContract.Presenter mPresenter;
    private FrescoImageLoader mImageLoader;

    @BindView(R.id.rl_answerDetail_titleSuspend)
    RelativeLayout rlAnswerDetailTitleSuspend;
    @BindView(R.id.iv_answerDetail_avatarSuspend)
    UserAvatarCircleImageView ivAnswerDetailAvatarSuspend;
    @BindView(R.id.tv_answerDetail_userNameSuspend)
    MyUserNameTextView tvAnswerDetailUserNameSuspend;
    @BindView(R.id.tv_answerDetail_userBiographySuspend)
    MyTextView tvAnswerDetailUserBiographySuspend;
    @BindView(R.id.followView_answerDetailSuspend)
    FollowView followViewAnswerDetailSuspend;

    @BindView(R.id.nestedScrollView_answerDetail)
    NestedScrollView nestedScrollViewAnswerDetail;
    @BindView(R.id.ll_answerDetail_header)
    RelativeLayout llAnswerDetailUserInfo;
    @BindView(R.id.iv_answerDetail_avatar)
    UserAvatarCircleImageView ivAnswerDetailAvatar;
    @BindView(R.id.tv_answerDetail_userName)
    MyUserNameTextView tvAnswerDetailUserName;
    @BindView(R.id.tv_answerDetail_userBiography)
    MyTextView tvAnswerDetailUserBiography;
    @BindView(R.id.followView_answerDetail)
    FollowView followViewAnswerDetail;
    @BindView(R.id.myRecyclerView_answerDetail)
    MyRecyclerView myRecyclerViewAnswerDetail;
    @BindView(R.id.ll_answerDetail_shielded)
    LinearLayout llAnswerDetailShielded;
    @BindView(R.id.tv_answerDetail_shieldedReason)
    MyTextView tvAnswerDetailShieldedReason;
    @BindView(R.id.tv_answerDetail_time)
    MyTextView tvAnswerDetailTime;
    @BindView(R.id.tv_answerDetail_timeTip)
    MyTextView tvAnswerDetailTimeTip;


    private FollowPresenter mFollowPresenter;
    private FollowPresenter mFollowPresenterSuspend;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_answer_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initRecyclerView();
        initFollow();
        setListener();

        // Created before mPresenter.onStart so that it exists for any showAnswerDetail call that
        // follows.
        mImageLoader = new FrescoImageLoader();
        mPresenter.onStart();
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the list take the full height of its items inside the
        // NestedScrollView, which does the scrolling because the list's own nested scrolling is
        // turned off below.
        manager.setAutoMeasureEnabled(true);
        myRecyclerViewAnswerDetail.setLayoutManager(manager);
        myRecyclerViewAnswerDetail.setHasFixedSize(true);
        //解决ScrollView嵌套RecyclerView导致滑动问题
        myRecyclerViewAnswerDetail.setNestedScrollingEnabled(false);
    }

    private void initFollow() {
        // Both follow views report through onFollowChanged to the same presenter method, so a
        // change in either header reaches changeFollowState with the new id.
        mFollowPresenterSuspend = new FollowPresenter(followViewAnswerDetailSuspend) {
            @Override
            protected void onFollowChanged(long currentId) {
                mPresenter.changeFollowState(currentId);
            }
        };
        mFollowPresenterSuspend.setPersonPageEnabled(true);


        mFollowPresenter = new FollowPresenter(followViewAnswerDetail) {
            @Override
            protected void onFollowChanged(long currentId) {
                mPresenter.changeFollowState(currentId);
            }
        };
        mFollowPresenter.setPersonPageEnabled(true);
    }

    private void setListener() {
        nestedScrollViewAnswerDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The top bar appears once the scroll offset passes the bottom of the full header.
                // Example: with the header bottom at 300, scrollY 320 shows the bar and scrollY
                // 200 hides it.
                showAnswerDetailTitleSuspend(scrollY > llAnswerDetailUserInfo.getBottom());
            }
        });
    }

    @Override
    public void setPresenter(com.evvarel.beauty.ui.answer.detail.fragment.AnswerDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped here, together with the views it updates, which are gone after
        // this call.
        mPresenter.onStop();
    }

    @Override
    public void showAnswerDetail(Answer answer) {

        // The user may be null: the avatar and name setters receive it as it is, while the
        // biography and follow state are set only for a non-null user.
        User user = answer.user;
        //头部－头像
        ivAnswerDetailAvatarSuspend.loadAvatar(user, mImageLoader);
        //头部－用户昵称
        tvAnswerDetailUserNameSuspend.setUser(user);
        tvAnswerDetailUserNameSuspend.setIsCanClickToUser(false);

        //头部－头像
        ivAnswerDetailAvatar.loadAvatar(user, mImageLoader);
        //头部－用户昵称
        tvAnswerDetailUserName.setUser(user);
        tvAnswerDetailUserName.setIsCanClickToUser(false);

        //user 基本信息
        if (user != null) {
            //简介
            if (TextUtils.isEmpty(user.biography)) {
                tvAnswerDetailUserBiography.setVisibility(View.GONE);
                tvAnswerDetailUserBiographySuspend.setVisibility(View.GONE);
            } else {
                tvAnswerDetailUserBiographySuspend.setVisibility(View.VISIBLE);
                tvAnswerDetailUserBiographySuspend.setText(user.biography);

                tvAnswerDetailUserBiography.setVisibility(View.VISIBLE);
                tvAnswerDetailUserBiography.setText(user.biography);
            }


            //头部－关注
            showUserFollow(user.followId, user.id);
        }
        //答案屏蔽－提示
        if (answer.status == Answer.STATUS_SHIELDED) {
            myRecyclerViewAnswerDetail.setVisibility(View.GONE);
            llAnswerDetailShielded.setVisibility(View.VISIBLE);
            tvAnswerDetailShieldedReason.setText(TextUtils.isEmpty(answer.opReason) ? "" : getString(R.string.shielded_reason, answer.opReason));
        } else {
            llAnswerDetailShielded.setVisibility(View.GONE);
            //答案详情
            myRecyclerViewAnswerDetail.setVisibility(View.VISIBLE);
            // A null details list keeps whatever adapter the list already had; otherwise a new
            // DetailAdapter replaces it on every call.
            if (answer.details != null) {
                List<DetailItemModel> detailModels = DetailItemModel.transformToDetailItemModel(answer.details);
                myRecyclerViewAnswerDetail.setAdapter(new DetailAdapter(detailModels));
            }

            // A positive lastEditTime shows the tip and is also the time displayed; zero or less
            // hides the tip and falls back to createdTime. Example: lastEditTime 0 shows
            // createdTime with no tip.
            tvAnswerDetailTimeTip.setVisibility(answer.lastEditTime > 0 ? View.VISIBLE : View.GONE);
            tvAnswerDetailTime.setText(TimeUtils.formatDateMinute(answer.lastEditTime > 0 ? answer.lastEditTime : answer.createdTime));//优先显示最新修改时间
        }
    }

    @Override
    public void showUserFollow(long id, long userId) {
        mFollowPresenterSuspend.followUser(id, userId);
        mFollowPresenter.followUser(id, userId);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void finish() {
        // getActivity() returns null once the fragment is detached, so this must be called while
        // it is attached.
        getActivity().finish();
    }

    private void showAnswerDetailTitleSuspend(boolean isShow) {
        rlAnswerDetailTitleSuspend.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 把 AnswerPageAdapter 的回调交给 presenter
     */
    public void getAnswerDetail(AnswerPageAdapter.AnswerCallback callback) {
        mPresenter.setPage(callback);
    }
}
