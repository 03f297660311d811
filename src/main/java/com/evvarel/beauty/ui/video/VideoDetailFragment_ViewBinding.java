/*
 * Binds views from an inflated layout to fields of a VideoDetailFragment and sends eleven of those
 * views' clicks to the fragment's single onClick method. The constructor looks up each view by its
 * R.id under source, casts it to the field's declared type and stores it on the target, failing
 * fast if any view is absent. Views that take clicks are also kept in this object's own fields, so
 * unbind can detach their listeners after the target's fields are cleared. Calls must run in
 * order: construct once after the layout exists, then call unbind exactly once.
 */
package com.evvarel.beauty.ui.video;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;
import com.evvarel.meiyaplay.MediaControllerView;
import com.evvarel.meiyaplay.MyVideoPlayView;

public class VideoDetailFragment_ViewBinding<T extends VideoDetailFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set to null at the end of unbind, which is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Each click view is held here as well as on the target, because unbind nulls the target's
   * fields before it removes listeners.
   */
  private View viewNickname;

  private View viewIntro;

  private View viewProduct;

  private View viewVideoStart;

  private View viewVideoPause;

  private View viewQualitySelected;

  private View viewBack;

  private View viewMore;

  private View viewComment;

  private View viewVideoSwitch;

  private View viewStandardQuality;

  /**
   * Precondition: source must contain every id below with a compatible view type, or construction
   * stops with an exception. target is final because each anonymous listener captures it.
   */
  public VideoDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception message, so a missing rl_video_header
    // reports field 'mRlVideoHeader' rather than a bare id.
    target.mRlVideoHeader = Utils.findRequiredViewAsType(source, R.id.rl_video_header, "field 'mRlVideoHeader'", RelativeLayout.class);
    target.mVideoViewDetail = Utils.findRequiredViewAsType(source, R.id.video_view_detail, "field 'mVideoViewDetail'", MyVideoPlayView.class);
    target.mMediaVideoCtrl = Utils.findRequiredViewAsType(source, R.id.media_video_ctrl, "field 'mMediaVideoCtrl'", MediaControllerView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", MyTextView.class);
    target.mCircleVideoIcon = Utils.findRequiredViewAsType(source, R.id.circle_video_icon, "field 'mCircleVideoIcon'", UserAvatarCircleImageView.class);
    // Click views are looked up as a plain View first, so the same reference can be cast for the
    // field, saved for unbind and given a listener. The description names both the field and the
    // method for clearer errors.
    view = Utils.findRequiredView(source, R.id.tv_video_nickname, "field 'mTvVideoNickname' and method 'onClick'");
    target.mTvVideoNickname = Utils.castView(view, R.id.tv_video_nickname, "field 'mTvVideoNickname'", MyUserNameTextView.class);
    viewNickname = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before it
    // re-enables clicks on the main thread, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every click view routes to the same target.onClick, so the fragment must tell the
        // sources apart by the view passed in.
        target.onClick(clickedView);
      }
    });
    target.mFollowVideo = Utils.findRequiredViewAsType(source, R.id.follow_video, "field 'mFollowVideo'", FollowView.class);
    view = Utils.findRequiredView(source, R.id.tv_video_intro, "field 'mTvVideoIntro' and method 'onClick'");
    target.mTvVideoIntro = Utils.castView(view, R.id.tv_video_intro, "field 'mTvVideoIntro'", MyTextView.class);
    viewIntro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mLlCourseProduct = Utils.findRequiredViewAsType(source, R.id.ll_course_product, "field 'mLlCourseProduct'", LinearLayout.class);
    // Bound without a type check, so the field only needs to be a View.
    target.mRlVideoSpace = Utils.findRequiredView(source, R.id.rl_video_space, "field 'mRlVideoSpace'");
    target.mTvVideoCourse = Utils.findRequiredViewAsType(source, R.id.tv_video_course, "field 'mTvVideoCourse'", MyTextView.class);
    target.mTvVideoDivider = Utils.findRequiredViewAsType(source, R.id.tv_video_divider, "field 'mTvVideoDivider'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_video_product, "field 'mTvVideoProduct' and method 'onClick'");
    target.mTvVideoProduct = Utils.castView(view, R.id.tv_video_product, "field 'mTvVideoProduct'", MyTextView.class);
    viewProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_video, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mRlVideoProduct = Utils.findRequiredViewAsType(source, R.id.rl_video_product, "field 'mRlVideoProduct'", RelativeLayout.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.v_video_line, "field 'mViewLine'");
    target.mViewSpaceBottom = Utils.findRequiredView(source, R.id.v_video_space_bottom, "field 'mViewSpaceBottom'");
    target.mRlvVideoCourse = Utils.findRequiredViewAsType(source, R.id.rlv_video_course, "field 'mRlvVideoCourse'", MyRecyclerView.class);
    target.mRlvVideoProduct = Utils.findRequiredViewAsType(source, R.id.rlv_video_product, "field 'mRlvVideoProduct'", MyRecyclerView.class);
    target.mPtrlayoutVideo = Utils.findRequiredViewAsType(source, R.id.ptrlayout_video, "field 'mPtrlayoutVideo'", MyPtrDefaultLayout.class);
    target.llVideoGestureShowView = Utils.findRequiredViewAsType(source, R.id.llVideoGestureShowView, "field 'llVideoGestureShowView'", LinearLayout.class);
    target.ivVideoGestureView = Utils.findRequiredViewAsType(source, R.id.ivVideoGestureView, "field 'ivVideoGestureView'", ImageView.class);
    target.tvVideoGestureText = Utils.findRequiredViewAsType(source, R.id.tvVideoGestureText, "field 'tvVideoGestureText'", TextView.class);
    // Start and pause are separate views, each with its own listener, and both go to the same
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_video_start, "field 'mIvVideoStart' and method 'onClick'");
    target.mIvVideoStart = Utils.castView(view, R.id.iv_video_start, "field 'mIvVideoStart'", ImageView.class);
    viewVideoStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_pause, "field 'mIvVideoPause' and method 'onClick'");
    target.mIvVideoPause = Utils.castView(view, R.id.iv_video_pause, "field 'mIvVideoPause'", ImageView.class);
    viewVideoPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // playShadow gets no cast and no listener. It is only stored as a View.
    target.playShadow = Utils.findRequiredView(source, R.id.playShadow, "field 'playShadow'");
    view = Utils.findRequiredView(source, R.id.tv_quality_selected, "field 'mTvQualitySelected' and method 'onClick'");
    target.mTvQualitySelected = Utils.castView(view, R.id.tv_quality_selected, "field 'mTvQualitySelected'", TextView.class);
    viewQualitySelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Progress bar and traffic text are read-only bindings with no click handling.
    target.mPbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'mPbVideo'", ProgressBar.class);
    target.mTvVideoTraffic = Utils.findRequiredViewAsType(source, R.id.tv_video_trafficStats, "field 'mTvVideoTraffic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_video_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_more, "field 'mIvMore' and method 'onClick'");
    target.mIvMore = Utils.castView(view, R.id.iv_video_more, "field 'mIvMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mIvVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'mIvVideoCover'", MyDefaultImageView.class);
    // The cast to ImageButton fails with an exception if the layout supplies a different widget
    // under btnVideoSwitch.
    view = Utils.findRequiredView(source, R.id.btnVideoSwitch, "field 'mBtnVideoSwitch' and method 'onClick'");
    target.mBtnVideoSwitch = Utils.castView(view, R.id.btnVideoSwitch, "field 'mBtnVideoSwitch'", ImageButton.class);
    viewVideoSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.likeViewTutorial = Utils.findRequiredViewAsType(source, R.id.likeView_tutorial, "field 'likeViewTutorial'", LikeView.class);
    target.mFavoriteVideo = Utils.findRequiredViewAsType(source, R.id.favorite_video, "field 'mFavoriteVideo'", FavoriteButtonView.class);
    // The CheckBox click is also forwarded to onClick. The debounce applies to the forwarded
    // click.
    view = Utils.findRequiredView(source, R.id.cb_video_comment, "field 'mCbVideoComment' and method 'onClick'");
    target.mCbVideoComment = Utils.castView(view, R.id.cb_video_comment, "field 'mCbVideoComment'", CheckBox.class);
    viewComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRlVideoPraise = Utils.findRequiredViewAsType(source, R.id.rl_video_praise, "field 'mRlVideoPraise'", RelativeLayout.class);
    target.mLlVideoContainer = Utils.findRequiredViewAsType(source, R.id.ll_video_container, "field 'mLlVideoContainer'", LinearLayout.class);
    // This view is bound for its click only and has no field on the target. viewStandardQuality is
    // the only reference that lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.tvVideoStandardQuality, "method 'onClick'");
    viewStandardQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the check and the field clearing use one reference.
    T target = this.target;
    // A second call finds this.target already null and throws instead of dereferencing null
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order matters: target fields are cleared first, and listeners are removed afterwards
    // through this object's saved references, which are still set.
    target.mRlVideoHeader = null;
    target.mVideoViewDetail = null;
    target.mMediaVideoCtrl = null;
    target.mTvVideoTitle = null;
    target.mCircleVideoIcon = null;
    target.mTvVideoNickname = null;
    target.mFollowVideo = null;
    target.mTvVideoIntro = null;
    target.mLlCourseProduct = null;
    target.mRlVideoSpace = null;
    target.mTvVideoCourse = null;
    target.mTvVideoDivider = null;
    target.mTvVideoProduct = null;
    target.mNestedScrollView = null;
    target.mRlVideoProduct = null;
    target.mViewLine = null;
    target.mViewSpaceBottom = null;
    target.mRlvVideoCourse = null;
    target.mRlvVideoProduct = null;
    target.mPtrlayoutVideo = null;
    target.llVideoGestureShowView = null;
    target.ivVideoGestureView = null;
    target.tvVideoGestureText = null;
    target.mIvVideoStart = null;
    target.mIvVideoPause = null;
    target.playShadow = null;
    target.mTvQualitySelected = null;
    target.mPbVideo = null;
    target.mTvVideoTraffic = null;
    target.mIvBack = null;
    target.mIvMore = null;
    target.mIvVideoCover = null;
    target.mBtnVideoSwitch = null;
    target.likeViewTutorial = null;
    target.mFavoriteVideo = null;
    target.mCbVideoComment = null;
    target.mRlVideoPraise = null;
    target.mLlVideoContainer = null;

    // Each listener is removed before its reference is dropped. Passing null to setOnClickListener
    // removes the listener.
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewIntro.setOnClickListener(null);
    viewIntro = null;
    viewProduct.setOnClickListener(null);
    viewProduct = null;
    viewVideoStart.setOnClickListener(null);
    viewVideoStart = null;
    viewVideoPause.setOnClickListener(null);
    viewVideoPause = null;
    viewQualitySelected.setOnClickListener(null);
    viewQualitySelected = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewVideoSwitch.setOnClickListener(null);
    viewVideoSwitch = null;
    viewComment.setOnClickListener(null);
    viewComment = null;
    viewStandardQuality.setOnClickListener(null);
    viewStandardQuality = null;

    // Cleared last, so it only becomes null after every binding has been undone.
    this.target = null;
  }
}
