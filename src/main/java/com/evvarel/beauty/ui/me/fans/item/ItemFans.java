/*
 * Renders one follower row from a Follow. initView binds the four views once and creates an image
 * loader for the row. bindData then fills the avatar, display name, optional biography and follow
 * button for whichever fan is bound. A new FollowPresenter is attached to the row's FollowView on
 * every bind, so the button reflects the current fan rather than an earlier one.
 */
package com.evvarel.beauty.ui.me.fans.item;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class ItemFans implements ItemViewDelegate<Follow> {

    @BindView(R.id.iv_fans_userAvatar)
    UserAvatarCircleImageView mIvFansUserAvatar;
    @BindView(R.id.tv_fans_userName)
    MyTextView mTvFansUserName;
    @BindView(R.id.tv_fans_userBiography)
    MyTextView mTvFansUserBiography;
    @BindView(R.id.followView_fans)
    FollowView mFollowViewFans;

    private FrescoImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.item_fans;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // One loader per row view, reused for every later bind of that row.
        imageLoader = new FrescoImageLoader();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(Follow item, int position) {
        User fan = item.fan;

        mIvFansUserAvatar.loadAvatar(fan,imageLoader);

        mTvFansUserName.setText(User.getUserName(fan));
        // The biography line is hidden when the fan has none, so no empty line appears under the
        // name.
        if (fan != null && !TextUtils.isEmpty(fan.biography)) {
            mTvFansUserBiography.setVisibility(View.VISIBLE);
            mTvFansUserBiography.setText(fan.biography);
        } else {
            mTvFansUserBiography.setVisibility(View.GONE);
        }

        // A presenter is built per bind and given the fan's followId and id, with person-page
        // navigation enabled.
        FollowPresenter followPresenter = new FollowPresenter(mFollowViewFans);
        followPresenter.setPersonPageEnabled(true);
        followPresenter.followUser(fan.followId, fan.id);
    }
}
