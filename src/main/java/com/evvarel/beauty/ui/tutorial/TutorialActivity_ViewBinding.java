/*
 * Binds the tutorial screen's views to fields of its activity and releases them later, in Butter
 * Knife's Unbinder form. The constructor looks up each view by resource id inside the given source
 * view and stores it on the target, checking the type where a class is given. unbind sets those
 * same fields back to null and clears the stored target, which makes a second unbind fail. Every
 * field set in the constructor is cleared in unbind, so adding a binding means adding a line to
 * both.
 */
package com.evvarel.beauty.ui.tutorial;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiyaplay.MyVideoPlayView;

import eightbitlab.com.blurview.BlurView;

public class TutorialActivity_ViewBinding<T extends TutorialActivity> implements Unbinder {
  /**
   * Kept only between binding and unbind. It is null afterwards and serves as the marker that the
   * bindings are already cleared.
   */
  protected T target;

  public TutorialActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes Butter Knife throw
    // IllegalStateException with the quoted field description in its message, so one bad id aborts
    // the whole binding.
    target.rlTutorialRoot = Utils.findRequiredViewAsType(source, R.id.rl_tutorial_root, "field 'rlTutorialRoot'", SoftKeyboardListenedRelativeLayout.class);
    target.rlInterceptTutorial = Utils.findRequiredViewAsType(source, R.id.rl_intercept_tutorial, "field 'rlInterceptTutorial'", InterceptRelativeLayout.class);
    target.ivVideoBack = Utils.findRequiredViewAsType(source, R.id.iv_video_back, "field 'ivVideoBack'", ImageView.class);
    target.ivVideoMore = Utils.findRequiredViewAsType(source, R.id.iv_video_more, "field 'ivVideoMore'", ImageView.class);
    // The field name and the resource id differ here; rl_tutorial_header is the id that is looked
    // up.
    target.rlVideoHeader = Utils.findRequiredViewAsType(source, R.id.rl_tutorial_header, "field 'rlVideoHeader'", RelativeLayout.class);
    target.videoViewDetail = Utils.findRequiredViewAsType(source, R.id.video_view_detail, "field 'videoViewDetail'", MyVideoPlayView.class);
    target.tvQualitySelected = Utils.findRequiredViewAsType(source, R.id.tv_quality_selected, "field 'tvQualitySelected'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", MyDefaultImageView.class);
    // Looked up without a class, so the view is stored as found with no type check.
    target.playShadow = Utils.findRequiredView(source, R.id.playShadow, "field 'playShadow'");
    target.tvVideoGesture = Utils.findRequiredViewAsType(source, R.id.tv_video_gesture, "field 'tvVideoGesture'", TextView.class);
    target.pbVideoBuffer = Utils.findRequiredViewAsType(source, R.id.pb_video_buffer, "field 'pbVideoBuffer'", ProgressBar.class);
    target.ivVideoStart = Utils.findRequiredViewAsType(source, R.id.iv_video_start, "field 'ivVideoStart'", ImageView.class);
    target.ivVideoPause = Utils.findRequiredViewAsType(source, R.id.iv_video_pause, "field 'ivVideoPause'", ImageView.class);
    target.mediaVideoCtrl = Utils.findRequiredViewAsType(source, R.id.media_video_ctrl, "field 'mediaVideoCtrl'", MediaControllerView.class);
    target.btnVideoSwitch = Utils.findRequiredViewAsType(source, R.id.btnVideoSwitch, "field 'btnVideoSwitch'", ImageButton.class);
    target.rlNextVideo = Utils.findRequiredViewAsType(source, R.id.rl_next_video, "field 'rlNextVideo'", RelativeLayout.class);
    target.blurViewTutorial = Utils.findRequiredViewAsType(source, R.id.blurViewTutorial, "field 'blurViewTutorial'", BlurView.class);
    target.tvNextVideoName = Utils.findRequiredViewAsType(source, R.id.tv_nextVideoName, "field 'tvNextVideoName'", MyTextView.class);
    target.tvTutorialReplay = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_replay, "field 'tvTutorialReplay'", MyTextView.class);
    target.rcvTutorial = Utils.findRequiredViewAsType(source, R.id.rcv_tutorial, "field 'rcvTutorial'", MyPtrWithRecyclerView.class);
    target.commentViewTutorial = Utils.findRequiredViewAsType(source, R.id.commentView_tutorial, "field 'commentViewTutorial'", EmojiCommentView.class);
    // Bound as a LinearLayout despite its rl prefix, so the class given here has to match the view
    // in the layout.
    target.rlVideoPraise = Utils.findRequiredViewAsType(source, R.id.rl_video_praise, "field 'rlVideoPraise'", LinearLayout.class);
    target.likeViewTutorial = Utils.findRequiredViewAsType(source, R.id.likeView_tutorial, "field 'likeViewTutorial'", LikeView.class);
    target.favoriteVideo = Utils.findRequiredViewAsType(source, R.id.favorite_video, "field 'favoriteVideo'", FavoriteButtonView.class);
    target.tvTutorialCommentInput = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_commentInput, "field 'tvTutorialCommentInput'", EmojiconTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because after the first unbind the stored target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field leaves the activity with no references to these views after unbinding;
    // the order mirrors the constructor.
    target.rlTutorialRoot = null;
    target.rlInterceptTutorial = null;
    target.ivVideoBack = null;
    target.ivVideoMore = null;
    target.rlVideoHeader = null;
    target.videoViewDetail = null;
    target.tvQualitySelected = null;
    target.ivVideoCover = null;
    target.playShadow = null;
    target.tvVideoGesture = null;
    target.pbVideoBuffer = null;
    target.ivVideoStart = null;
    target.ivVideoPause = null;
    target.mediaVideoCtrl = null;
    target.btnVideoSwitch = null;
    target.rlNextVideo = null;
    target.blurViewTutorial = null;
    target.tvNextVideoName = null;
    target.tvTutorialReplay = null;
    target.rcvTutorial = null;
    target.commentViewTutorial = null;
    target.rlVideoPraise = null;
    target.likeViewTutorial = null;
    target.favoriteVideo = null;
    target.tvTutorialCommentInput = null;

    // Dropping the target releases the activity and also makes the check at the top of unbind fire
    // on any later call.
    this.target = null;
  }
}
