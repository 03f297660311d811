/*
 * Renders a tutorial entry of the feed: author avatar and name, cover, video duration, title, view
 * count and like count. initView looks up the views once, bindView attaches one click listener
 * that reads the stored item, and bindData fills the views from the item's Tutorial model.
 */
package com.evvarel.beauty.ui.home.holder;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class TutorialItemHolder implements ItemViewDelegate<FeedRecommend> {

    FrescoImageLoader imageLoader;
    /**
     * Twice the per-side feed margin, worked out once and passed to the loader as the cover's
     * offset.
     */
    private int horizontalMargin;
    private MyDefaultImageView coverView;
    private TextView durationView, viewCountView, likeCountView;
    private EmojiconTextView titleView;
    private UserAvatarCircleImageView avatarView;
    private MyUserNameTextView userNameView;
    private FeedRecommend feed;

    public TutorialItemHolder(FrescoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        int margin = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.feed_item_margin_left_right);
        horizontalMargin = margin * 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_tutorial;
    }

    @Override
    public void initView(View view) {
        avatarView = (UserAvatarCircleImageView) view.findViewById(R.id.iv_itemFeed_tutorialAvatar);
        userNameView = (MyUserNameTextView) view.findViewById(R.id.tv_itemFeed_tutorialUserName);
        coverView = (MyDefaultImageView) view.findViewById(R.id.iv_itemFeed_tutorialCover);
        durationView = (TextView) view.findViewById(R.id.tv_itemFeed_tutorialDuration);
        titleView = (EmojiconTextView) view.findViewById(R.id.tv_itemFeed_tutorialTitle);
        viewCountView = (TextView) view.findViewById(R.id.tv_itemFeed_tutorialViewCount);
        likeCountView = (TextView) view.findViewById(R.id.tv_itemFeed_tutorialLikeCount);
    }

    @Override
    public void bindView(final View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Clicks go to VdsAgent first; routing and click tracking follow only for tutorial
                // items.
                VdsAgent.onClick(this, view);
                if (feed != null && feed.isTutorial()) {
                    new ContentRouter(itemView.getContext())
                            .open("Tutorial", feed.feedableId, feed.model);
                    StatsTracker.getInstance().trackClickable(feed.feedableId, "Tutorial");
                }
            }
        });
    }

    @Override
    public void bindData(FeedRecommend item, int position) {
        feed = item;
        // Non-tutorial items fill no views, so a reused row keeps the previous item's contents;
        // the cast below relies on this check.
        if (item.isTutorial()) {
            Tutorial tutorial = (Tutorial) item.model;
            avatarView.loadAvatar(tutorial.user, imageLoader);
            userNameView.setUser(tutorial.user);
            imageLoader.displayImageWithOffset(coverView, item.getImage(), horizontalMargin);
            // The duration text is set even for tutorials without a video, and the next line hides
            // it.
            durationView.setText(TimeUtils.formatDuration(tutorial.getDuration()));
            durationView.setVisibility(tutorial.hasVideo() ? View.VISIBLE : View.GONE);
            titleView.setText(tutorial.title);
            // Concatenating with "" passes a String, because an int given straight to setText
            // would be read as a string resource id.
            viewCountView.setText("" + tutorial.viewCount);
            // A zero like count hides the view, but its text is still updated, so the count is
            // current if a later bind shows it.
            likeCountView.setVisibility(tutorial.likeCount > 0 ? View.VISIBLE : View.GONE);
            likeCountView.setText("" + tutorial.likeCount);
        }
    }
}
