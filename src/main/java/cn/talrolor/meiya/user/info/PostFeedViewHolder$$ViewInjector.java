/*
 * Binds the views of a post feed row to a PostFeedViewHolder. inject looks up each required child
 * of the source by resource id through the finder, casts it to the field's type and stores it on
 * the target. reset clears the same ten fields, so the holder no longer refers to those views.
 */
package cn.talrolor.meiya.user.info;

import android.view.View;

import butterknife.ButterKnife;

public class PostFeedViewHolder$$ViewInjector<T extends PostFeedViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails here rather than
   * leaving a field null. The quoted string names the field for that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492929, "field 'ivAvatar'");
    target.avatar = finder.castView(view, 2131492929, "field 'ivAvatar'");
    view = finder.findRequiredView(source, 2131493167, "field 'tvName'");
    target.userName = finder.castView(view, 2131493167, "field 'tvName'");
    view = finder.findRequiredView(source, 2131493033, "field 'tvTitle'");
    target.title = finder.castView(view, 2131493033, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131493271, "field 'tvReadCount'");
    target.readCount = finder.castView(view, 2131493271, "field 'tvReadCount'");
    view = finder.findRequiredView(source, 2131493272, "field 'tvReplyCount'");
    target.replyCount = finder.castView(view, 2131493272, "field 'tvReplyCount'");
    view = finder.findRequiredView(source, 2131493273, "field 'llImages'");
    target.imageContainer = finder.castView(view, 2131493273, "field 'llImages'");
    view = finder.findRequiredView(source, 2131493274, "field 'ivFirstImage'");
    target.firstImage = finder.castView(view, 2131493274, "field 'ivFirstImage'");
    view = finder.findRequiredView(source, 2131493275, "field 'ivSecondImage'");
    target.secondImage = finder.castView(view, 2131493275, "field 'ivSecondImage'");
    view = finder.findRequiredView(source, 2131493276, "field 'ivThirdImage'");
    target.thirdImage = finder.castView(view, 2131493276, "field 'ivThirdImage'");
    view = finder.findRequiredView(source, 2131493277, "field 'ivTag'");
    target.tagIcon = finder.castView(view, 2131493277, "field 'ivTag'");
  }

  /**
   * Undoes inject for the same ten fields. After this, the holder needs injecting again before
   * bind or applyImageSize can use its views.
   */
  @Override public void reset(T target) {
    target.avatar = null;
    target.userName = null;
    target.title = null;
    target.readCount = null;
    target.replyCount = null;
    target.imageContainer = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.tagIcon = null;
  }
}
