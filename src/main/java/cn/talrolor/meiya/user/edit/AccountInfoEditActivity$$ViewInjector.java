/*
 * Wires the edit screen's views and clicks once its layout is inflated. inject looks up each
 * required view by id through the Finder and stores four of them into the activity's fields. It
 * also attaches debounced click listeners that call the activity's birthday, city, avatar and save
 * methods. The avatar row and the submit button get listeners only and are not stored. reset
 * clears the four stored fields so the activity no longer holds the views.
 */
package cn.talrolor.meiya.user.edit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.widget.TitledInputItemView;

import in.syvatia.widget.CircleImageView;

public class AccountInfoEditActivity$$ViewInjector<T extends AccountInfoEditActivity> implements ButterKnife.Injector<T> {

  /**
   * Each quoted description names the field or method being bound, and the finder uses it in its
   * error when a required id is absent from the layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.avatarView = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tivNickName, "field 'tivNickName'");
    target.nickNameView = finder.castView(view, R.id.tivNickName, "field 'tivNickName'");
    // The birthday and location items get both a field and a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tivBirthday, "field 'tivBirthday' and method 'onClickBirthday'");
    target.birthdayView = finder.castView(view, R.id.tivBirthday, "field 'tivBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showBirthdayPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.tivLocation, "field 'tivLocation' and method 'onClickLocation'");
    target.locationView = finder.castView(view, R.id.tivLocation, "field 'tivLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showCityPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.rlAvatar, "method 'onClickSelectAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showAvatarPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.tvSubmit, "method 'onClickSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.validateAndSave();
      }
    });
  }

  @Override public void reset(T target) {
    target.avatarView = null;
    target.nickNameView = null;
    target.birthdayView = null;
    target.locationView = null;
  }
}
