/*
 * Draws one row of a follow list. For a Follow whose model is a User it shows the avatar, the name
 * and an optional biography, and it attaches a follow-button presenter for that user. Views are
 * bound once in initView and then rewritten on each bindData call.
 */
package com.evvarel.beauty.ui.me.follow.item;

import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.follow.FollowPresenter;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class ItemFollow implements ItemViewDelegate<Follow> {

    @BindView(R.id.iv_fans_userAvatar)
    UserAvatarCircleImageView mIvFansUserAvatar;
    @BindView(R.id.tv_fans_userName)
    MyTextView mTvFansUserName;
    @BindView(R.id.tv_fans_userBiography)
    MyTextView mTvFansUserBiography;
    @BindView(R.id.followView_fans)
    FollowView mFollowViewFans;
    /**
     * Created in initView and reused for every avatar load in this row.
     */
    private FrescoImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.item_fans;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        imageLoader=new FrescoImageLoader();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(Follow item, int position) {
        FeedModel model=item.model;
        // Only User models are drawn; for any other model type the row's views are not changed.
        if(model instanceof User){
            User user= (User) model;
            mIvFansUserAvatar.loadAvatar(user,imageLoader);
            mTvFansUserName.setText(User.getUserName(user));
            // TextUtils.isEmpty treats null and "" alike, so either one hides the biography line
            // (GONE also frees its space).
            if(!TextUtils.isEmpty(user.biography)){
                mTvFansUserBiography.setVisibility(View.VISIBLE);
                mTvFansUserBiography.setText(user.biography);
            }else{
                mTvFansUserBiography.setVisibility(View.GONE);
            }

            // A new presenter is built on every bind and tied to this row's FollowView.
            // Person-page navigation is enabled before followUser gets the user's id as both
            // arguments.
            FollowPresenter followPresenter=new FollowPresenter(mFollowViewFans);
            followPresenter.setPersonPageEnabled(true);
            followPresenter.followUser(user.id,user.id);
        }
    }
}
