/*
 * Renders one followed-feed row for a tutorial: the avatar and tip line, the title, an optional
 * cover image, and like and comment counts. initView finds the child views, bindView sets a row
 * listener once, and bindData stores the tutorial and fills the views. A tap hands the last bound
 * tutorial, together with the row's context, to TutorialLauncher.
 */
package com.evvarel.beauty.ui.follow.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.meiya.R;

public class FeedFollowTutorialHolder implements ItemViewDelegate<FeedFollow> {
    private ImageLoader imageLoader;

    public FeedFollowTutorialHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private UserAvatarCircleImageView avatar;
    private MyTextView userNameAndTip;
    private MyTextView titleView;
    private MyDefaultImageView coverImageView;
    /**
     * Wraps the cover image; this container's visibility, not the image view's, follows whether a
     * cover URL exists.
     */
    private FrameLayout coverContainer;
    private MyTextView likeView;
    private MyTextView commentView;

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_follow_tutorial;
    }

    @Override
    public void initView(View contentView) {
        avatar = (UserAvatarCircleImageView) contentView.findViewById(R.id.iv_itemFeedFollow_tutorialAvatar);
        userNameAndTip = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_tutorialUserNameAndTip);
        titleView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_tutorialTitle);
        coverImageView = (MyDefaultImageView) contentView.findViewById(R.id.iv_itemFeedFollow_tutorialCover);
        coverContainer = (FrameLayout) contentView.findViewById(R.id.fl_itemFeedFollow_tutorialCover);
        likeView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_tutorialLike);
        commentView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_tutorialComment);
    }

    @Override
    public void bindView(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent receives the click first; the launch happens only when a tutorial is
                // bound.
                VdsAgent.onClick(this, v);
                if (tutorial != null) {
                    TutorialLauncher.start(itemView.getContext(), tutorial);
                }
            }
        });
    }

    /**
     * Last bound tutorial, read by the click listener; null when the entity carries none.
     */
    private Tutorial tutorial;

    @Override
    public void bindData(FeedFollow entity, int position) {
        avatar.loadAvatarWithController(entity.user, imageLoader);
        userNameAndTip.setText(entity.getUserNameAndTip());
        tutorial = entity.getTutorial();
        if (tutorial != null) {
            titleView.setText(tutorial.title);
            String firstImgUrl = tutorial.getFirstImgUrl();
            // An empty or null cover URL removes the whole cover area with GONE, so the row closes
            // up around it. Otherwise the container is made visible again, because a recycled row
            // may have hidden it.
            if (TextUtils.isEmpty(firstImgUrl)) {
                coverContainer.setVisibility(View.GONE);
            } else {
                coverContainer.setVisibility(View.VISIBLE);
                imageLoader.display(firstImgUrl, coverImageView);
            }
            likeView.setText(tutorial.getLikeCount());
            // A tutorial with no comments hides the count with GONE, so a count of 0 is never
            // shown.
            commentView.setVisibility(tutorial.commentCount > 0 ? View.VISIBLE : View.GONE);
            commentView.setText(tutorial.getCommentCount());
        }
    }

}
