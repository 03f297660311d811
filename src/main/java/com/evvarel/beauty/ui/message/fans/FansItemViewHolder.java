/*
 * Holds the four views of one fans row: avatar, name, biography and follow control. ButterKnife
 * fills them from the inflated item layout when the holder is constructed, and FansAdapter then
 * sets them on every bind.
 */
package com.evvarel.beauty.ui.message.fans;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class FansItemViewHolder extends RecyclerView.ViewHolder {
    //用户头像
    /** 头像 */
    @BindView(R.id.iv_fans_userAvatar)
    UserAvatarCircleImageView ivFansUserAvatar;//头像
    //用户名称
    @BindView(R.id.tv_fans_userName)
    MyTextView tvFansUserName;//用户名称
    //用户简介
    @BindView(R.id.tv_fans_userBiography)
    MyTextView tvFansUserBiography;//用户简介
    //添加关注
    @BindView(R.id.followView_fans)
    FollowView followViewFans;


    public FansItemViewHolder(View itemView) {
        super(itemView);
        // Binding has to happen here in the constructor, because onBindViewHolder reads these
        // fields right away.
        ButterKnife.bind(this, itemView);
    }
}
