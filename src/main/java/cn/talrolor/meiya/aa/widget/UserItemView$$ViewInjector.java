/*
 * Binds UserItemView's four annotated child views by id and clears them on reset. inject looks
 * each id up in source and casts it to the field's type; findRequiredView fails with the quoted
 * field description when an id is absent, so the inflated layout must contain all four.
 */
package cn.talrolor.meiya.aa.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.follow.SimpleImageFollowButton;

/**
 * ButterKnife 自动注入的代码
 */
public class UserItemView$$ViewInjector<T extends UserItemView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.ivAvatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"),
            R.id.ivAvatar, "field 'ivAvatar'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"),
            R.id.tvTitle, "field 'tvTitle'");
    target.tvFans = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvFans, "field 'tvFans'"),
            R.id.tvFans, "field 'tvFans'");
    target.fbFollow = (SimpleImageFollowButton) finder.castView((View) finder.findRequiredView(source, R.id.fbFollow,
            "field 'fbFollow'"), R.id.fbFollow, "field 'fbFollow'");
  }

  @Override
  public void reset(T target) {
    // Nulls every reference so the target no longer holds its child views after reset.
    target.ivAvatar = null;
    target.tvTitle = null;
    target.tvFans = null;
    target.fbFollow = null;
  }
}
