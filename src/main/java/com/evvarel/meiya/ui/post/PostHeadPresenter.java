/*
 * Fills the post header views from a Post. The constructor injects its views from the activity's
 * layout and links the empty image to the list, and each setPost call stores the post and rebinds
 * all header views at once. When the post has no user and its publishing status is not SUCCESS,
 * the current user from UserManager is shown instead, and the time reads "刚刚" rather than a
 * formatted creation time.
 */
package com.evvarel.meiya.ui.post;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.utils.KeyboardUtils;
import com.evvarel.meiya.utils.StringUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

/**
 * 帖子详情的头部：作者、时间、计数、标题、内容和图片
 */
public class PostHeadPresenter extends BasePresenter {
    private PostDetailActivity mActivity;
    private FrescoImageLoader mFrescoImageLoader;
    @InjectView(R.id.ivAvatar) UserAvatarImageView ivAvatar;
    @InjectView(R.id.tvName) UserNameTextView tvName;
    @InjectView(R.id.tvReplyCount) TextView tvReplyCount;
    @InjectView(R.id.tvReadCount) TextView tvReadCount;
    @InjectView(R.id.tvFloor) TextView tvFloor;
    @InjectView(R.id.tvTime) TextView tvTime;
    @InjectView(R.id.tvPostTitle) EmojiconTextView tvPostTitle;
    @InjectView(R.id.tvPostContent) EmojiconTextView tvPostContent;
    @InjectView(R.id.llImages) LinearLayout llImages;
    @InjectView(R.id.ivEmpty) ImageView ivEmpty;
    @InjectView(R.id.lvList) MyListView lvList;

    private Post mPost;

    public PostHeadPresenter(PostDetailActivity activity) {
        mActivity = activity;
        // Injects from the activity's content view, so the activity must have set its layout
        // before creating this presenter, as PostDetailActivity does.
        ButterKnife.inject(this, mActivity);
        mFrescoImageLoader = new FrescoImageLoader();

        // Depends on both views having been injected just above.
        lvList.setAttachedEmpty(ivEmpty);
    }

    public final void setPost(Post post) {
        // post must not be null, since bindPost reads its fields without a check.
        mPost = post;
        bindPost();
    }

    private void bindPost() {
        User u = mPost.user;
        if (u == null) {
            // A post with status SUCCESS and no user keeps u null and is bound that way.
            if(mPost.mPublishingStatus != PublishingStatus.SUCCESS) {
                u = UserManager.getInstance().getCurrentUser();
            }
        }

        ivAvatar.bindUserFresco(u, mFrescoImageLoader);
        tvName.bindUser(u, false);

        if(mPost.mPublishingStatus == PublishingStatus.SUCCESS){
            // createdTime is scaled by 1000 as a long, e.g. 90 becomes 90000, and the long literal
            // keeps the product from overflowing int.
            tvTime.setText(DateUtils2.formatTime(mPost.createdTime * 1000l));
        }else{
            tvTime.setText("刚刚");
        }

        // A null view or comment count shows as 0.
        int rc = mPost.viewCount == null ? 0 : mPost.viewCount;
        int cc = mPost.commentCount == null ? 0 : mPost.commentCount;
        tvReadCount.setText("" + rc);
        tvReplyCount.setText("" + cc);

        tvPostTitle.setText(mPost.title);
        tvPostContent.setText(StringUtils.formatContent(mPost.content));

        // The images are shown in the llImages container through KeyboardUtils.bindImages, called
        // with the activity.
        KeyboardUtils.bindImages(mActivity, llImages, mPost.images);
    }

}
