/*
 * Fills a big-picture feed card: author avatar and name, title, counts, a cover image, a type icon
 * and a duration label. bindFeed stores the feed and dispatches on its kind. The post, tutorial
 * and good binders each call bindCommon for the shared fields and then set the type icon and
 * duration visibility. bindCommon sizes the cover from the squareSize and coverHeight given to the
 * constructor, then loads the thumbnail. setCurrentUserId forwards one user id to both the avatar
 * and the name widgets.
 */
package cn.talrolor.meiya.main.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.FeedModel;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

public class BigPicFeedViewHolder {

  ImageView coverImage;
  ImageView typeIcon;
  UserAvatarImageView avatar;
  TextView durationText;
  UserNameTextView userName;
  TextView titleText;
  TextView viewCountText;
  TextView commentCountText;

  int squareSize;
  int coverHeight;

  Feed feed;

  public BigPicFeedViewHolder(View view, int squareSize, int coverHeight) {
    coverImage = (ImageView) view.findViewById(R.id.big_pic_feeds_cover_iv);
    typeIcon = (ImageView) view.findViewById(R.id.big_pic_feeds_type_icon_iv);
    avatar = (UserAvatarImageView) view.findViewById(R.id.my_avatar_view);
    durationText = (TextView) view.findViewById(R.id.big_pic_feeds_duration_text);
    userName = (UserNameTextView) view.findViewById(R.id.big_pic_feeds_user_name_text);

    titleText = (TextView) view.findViewById(R.id.title_tv);
    viewCountText = (TextView) view.findViewById(R.id.big_pic_feeds_view_count_text);
    commentCountText = (TextView) view.findViewById(R.id.big_pic_feeds_comment_count_text);

    this.squareSize = squareSize;
    this.coverHeight = coverHeight;
  }

  public void setCurrentUserId(int userId) {
    avatar.setCurrentShowUserId(userId);
    userName.setCurrentShowUserId(userId);
  }

  public void bindFeed(Feed feed) {
    this.feed = feed;
    if (feed.isPost()) {
      bindPost(feed);
    } else  if(feed.isTutorial()) {
      bindTutorial(feed);
    } else if (feed.isGood()) {
      bindGood(feed);
    } else {
      // The fallback binds only the shared fields and leaves typeIcon and durationText visibility
      // as they were.
      bindCommon(feed, (FeedModel)feed.getModel());
    }
  }

  private void bindGood(Feed feed) {
    Good model = (Good)feed.getModel();
    bindCommon(feed, model);
    // This must follow bindCommon, because it replaces the title that bindCommon set with the
    // good's content.
    titleText.setText(model.content);
    typeIcon.setVisibility(View.GONE);
    durationText.setVisibility(View.GONE);
  }

  private void bindPost(Feed feed) {
    Post model = (Post)feed.getModel();
    bindCommon(feed, model);
    typeIcon.setVisibility(View.GONE);
    durationText.setVisibility(View.GONE);
  }

  private void bindTutorial(Feed feed) {
    Tutorial model = (Tutorial)feed.getModel();
    // The type icon is shown only for tutorials that have a trial.
    typeIcon.setVisibility(model.hasTrial() ? View.VISIBLE : View.GONE);
    bindCommon(feed, model);
    bindDuration(model);
  }

  private void bindDuration(Tutorial tutorial) {
    if (tutorial.hasVideo()) {
      // Only the first video's duration is shown, multiplied by 1000 before formatting (for
      // example 30 becomes 30000).
      durationText.setText(DateTimeUtil.formatDuration(tutorial.videos.get(0).duration * 1000));
    }
    durationText.setVisibility(tutorial.hasVideo() ? View.VISIBLE : View.GONE);
  }

  private void bindCommon(Feed feed, FeedModel model) {
    // With a null model nothing is bound, not even the cover, so the views keep their previous
    // contents.
    if (model != null) {
      bindUser(model.user());
      // A non-empty feed title wins; a null or empty one falls back to the model's title.
      titleText.setText(TextUtils.isEmpty(feed.title) ? model.title() : feed.title);
      viewCountText.setText(model.viewCount());
      commentCountText.setText(model.commentCount());

      updateCover(feed);
    }
  }

  private void bindUser(User user) {
    userName.bindUser(user);
    avatar.setUser(user);
  }


  private void updateCover(Feed feed) {
    // The cast requires the cover ImageView to sit inside a RelativeLayout.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)coverImage.getLayoutParams();
    Image cover = feed.getCoverImage();
    // With no usable cover URL the height is set to 0, which collapses the image, and nothing is
    // loaded.
    if(cover == null || TextUtils.isEmpty(cover.url)) {
      layoutParams.width = squareSize;
      layoutParams.height = 0;
    }else if(cover.isSquare()) {
      layoutParams.width = squareSize;
      layoutParams.height = squareSize;
      ImageLoadManager.getInstance().displayThumbnail(cover.url, coverImage);
    }else {
      layoutParams.width = squareSize;
      layoutParams.height = coverHeight;
      ImageLoadManager.getInstance().displayThumbnail(cover.url, coverImage);
    }
  }

}
