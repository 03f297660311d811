/*
 * Binds the views of the user info header to a UserInfoHeaderViewHolder and later releases them.
 * inject looks up each required view under source by resource id and casts it to the type of the
 * matching target field. reset sets the same eleven fields back to null so the holder drops its
 * view references.
 */
package cn.talrolor.meiya.user.info;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

// Generated code from Butter Knife. Do not modify!
public class UserInfoHeaderViewHolder$$ViewInjector<T extends cn.talrolor.meiya.user.info.UserInfoHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent under
    // source, so every view listed here must exist in the inflated layout. The quoted names appear
    // only in those messages and differ from the target field names.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.name = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_follow_count, "field 'tvFollowCount'");
    target.followCount = finder.castView(view, R.id.tv_follow_count, "field 'tvFollowCount'");
    view = finder.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount'");
    target.fansCount = finder.castView(view, R.id.tv_fans_count, "field 'tvFansCount'");
    view = finder.findRequiredView(source, R.id.tv_liked_count, "field 'tvLikedCount'");
    target.likedCount = finder.castView(view, R.id.tv_liked_count, "field 'tvLikedCount'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'llStatus'");
    target.statusLayout = finder.castView(view, R.id.ll_status, "field 'llStatus'");
    view = finder.findRequiredView(source, R.id.tv_introduction, "field 'tvIntroduction'");
    target.introduction = finder.castView(view, R.id.tv_introduction, "field 'tvIntroduction'");
    view = finder.findRequiredView(source, R.id.fb_follow, "field 'fbFollow'");
    target.followButton = finder.castView(view, R.id.fb_follow, "field 'fbFollow'");
    view = finder.findRequiredView(source, R.id.tv_published, "field 'tvPublished'");
    target.publishedTab = finder.castView(view, R.id.tv_published, "field 'tvPublished'");
    view = finder.findRequiredView(source, R.id.tv_favorite, "field 'tvFavorite'");
    target.favoriteTab = finder.castView(view, R.id.tv_favorite, "field 'tvFavorite'");
    view = finder.findRequiredView(source, R.id.iv_talent_v, "field 'ivTalentV'");
    target.talentBadge = finder.castView(view, R.id.iv_talent_v, "field 'ivTalentV'");
  }

  /**
   * Nulls exactly the fields inject set. Call it only once the views are no longer in use, since
   * most of the holder's methods dereference these fields without checking them.
   */
  @Override public void reset(T target) {
    target.avatar = null;
    target.name = null;
    target.followCount = null;
    target.fansCount = null;
    target.likedCount = null;
    target.statusLayout = null;
    target.introduction = null;
    target.followButton = null;
    target.publishedTab = null;
    target.favoriteTab = null;
    target.talentBadge = null;
  }
}
