/*
 * Shows a user's avatar in a circular bordered image view and opens that user's person page when
 * tapped. Both load methods store the user before loading. The click listener set up in init reads
 * that stored user at tap time, so a tap before any load does nothing. When loading ends, each
 * listener passes to setCircle whether the final image came with an Animatable, or false if
 * loading failed.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.component.image.ImageOptions;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.Base.widget.fresco.CircleBorderImageView;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;

public class UserAvatarCircleImageView extends CircleBorderImageView {

  private User user;
  private boolean canClickToUser = true;

  public UserAvatarCircleImageView(Context context) {
    super(context);
  }

  public UserAvatarCircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public UserAvatarCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init() {
    // The parent's setup runs first, then the click listener is attached.
    super.init();

    setOnClickListener(new OnClickListener() {
      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Needs a loaded user and navigation still enabled; otherwise the tap is ignored, but the
        // view stays clickable.
        if (user != null && canClickToUser)
          PersonPageActivity.start(getContext(), user.id);
      }
    });
  }

  public void loadAvatar(User user, FrescoImageLoader frescoImageLoader) {
    this.user = user;
    // A null user is passed on as an empty URL instead of skipping the load.
    frescoImageLoader.displayAvatarWithListener(this.user == null ? "" : this.user.avatarUrl, this, new BaseControllerListener() {
      @Override
      public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        setCircle(anim != null);
      }

      @Override
      public void onFailure(String id, Throwable throwable) {
        setCircle(false);
      }
    });
  }

  public void loadAvatarWithController(User user, ImageLoader imageLoader) {
    this.user = user;
    // Same flow as loadAvatar, but the listener travels inside ImageOptions for the generic
    // loader.
    imageLoader.displayWithOptions(this.user == null ? "" : this.user.avatarUrl, this, ImageOptions.newBuilder().setControllerListener(new BaseControllerListener() {
      @Override
      public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        setCircle(anim != null);
      }

      @Override
      public void onFailure(String id, Throwable throwable) {
        setCircle(false);
      }
    }).build());
  }

  /**
   * Clearing this leaves the click listener attached and only stops the navigation.
   */
  public void setIsCanClickToUser(boolean canClickToUser) {
    this.canClickToUser = canClickToUser;
  }
}
