/*
 * Connects PersonPageActivity's annotated fields and its click handler to the inflated layout. The
 * constructor looks up each view by id in source, casts it to the field's type and stores it on
 * the target, and it throws if a required view is missing. The follow count, fan count and avatar
 * views also get debouncing click listeners that forward to onViewClicked. unbind undoes all of
 * this.
 */
package com.evvarel.beauty.ui.me.person;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.NoScrollViewPager;
import com.evvarel.baselibrary.view.ptr.MyPtrDefaultLayout;
import com.evvarel.beauty.ui.Base.widget.FollowView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.meiya.R;

public class PersonPageActivity_ViewBinding<T extends PersonPageActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept in fields so that unbind can remove their listeners.
   */
  private View viewFollowCount;

  private View viewFansCount;

  private View viewUserAvatar;

  public PersonPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the three views that need both a field and a click listener.
    View view;
    target.mToolbarPerson = Utils.findRequiredViewAsType(source, R.id.tool_bar_person, "field 'mToolbarPerson'", MyToolBar.class);
    target.mViewPagerPerson = Utils.findRequiredViewAsType(source, R.id.id_view_pager_person, "field 'mViewPagerPerson'", NoScrollViewPager.class);
    target.mTvMeHeaderNickname = Utils.findRequiredViewAsType(source, R.id.tv_me_UserName, "field 'mTvMeHeaderNickname'", MyUserNameTextView.class);
    // The description string names both the field and the method, and it appears in the error
    // thrown when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.tv_me_followCount, "field 'mTvMeHeaderStar' and method 'onViewClicked'");
    target.mTvMeHeaderStar = Utils.castView(view, R.id.tv_me_followCount, "field 'mTvMeHeaderStar'", LeftAndRightTextView.class);
    viewFollowCount = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_fansCount, "field 'mTvMeHeaderFan' and method 'onViewClicked'");
    target.mTvMeHeaderFan = Utils.castView(view, R.id.tv_me_fansCount, "field 'mTvMeHeaderFan'", LeftAndRightTextView.class);
    viewFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_me_userAvatar, "field 'mIvHeaderIcon' and method 'onViewClicked'");
    target.mIvHeaderIcon = Utils.castView(view, R.id.iv_me_userAvatar, "field 'mIvHeaderIcon'", UserAvatarCircleImageView.class);
    viewUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handlers only need a typed lookup.
    target.mTvMeIntro = Utils.findRequiredViewAsType(source, R.id.tv_me_intro, "field 'mTvMeIntro'", MyTextView.class);
    target.mFollowMe = Utils.findRequiredViewAsType(source, R.id.follow_me, "field 'mFollowMe'", FollowView.class);
    target.mTvMeHeaderLiked = Utils.findRequiredViewAsType(source, R.id.tv_me_likeCount, "field 'mTvMeHeaderLiked'", LeftAndRightTextView.class);
    target.mNestedLayoutPerson = Utils.findRequiredViewAsType(source, R.id.nested_layout_person, "field 'mNestedLayoutPerson'", MyNestedLayout.class);
    target.mTabLayoutPerson = Utils.findRequiredViewAsType(source, R.id.id_tab_layout_person, "field 'mTabLayoutPerson'", MyIndicator.class);
    target.mPtrLayoutPerson = Utils.findRequiredViewAsType(source, R.id.ptr_layout_person, "field 'mPtrLayoutPerson'", MyPtrDefaultLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarPerson = null;
    target.mViewPagerPerson = null;
    target.mTvMeHeaderNickname = null;
    target.mTvMeHeaderStar = null;
    target.mTvMeHeaderFan = null;
    target.mIvHeaderIcon = null;
    target.mTvMeIntro = null;
    target.mFollowMe = null;
    target.mTvMeHeaderLiked = null;
    target.mNestedLayoutPerson = null;
    target.mTabLayoutPerson = null;
    target.mPtrLayoutPerson = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the activity.
    viewFollowCount.setOnClickListener(null);
    viewFollowCount = null;
    viewFansCount.setOnClickListener(null);
    viewFansCount = null;
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;

    this.target = null;
  }
}
