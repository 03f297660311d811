/*
 * Binds MainTabActivity's views and click handlers to the inflated layout. inject looks up each id
 * through the Finder, which throws when a required view is missing, casts it into the activity's
 * field, and attaches listeners that forward to the activity's handler methods. reset nulls the
 * five view fields so the activity stops referencing those views, while the listeners stay
 * attached to the views.
 */
package com.evvarel.meiya.ui.main.tabs;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class MainTabActivity$$ViewInjector<T extends MainTabActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpPager, "field 'vpPager'");
    target.vpPager = finder.castView(view, R.id.vpPager, "field 'vpPager'");
    // A single lookup serves both the field and the click binding, so the view stored in
    // tbMessages is the one that gets the listener; the description string names both for the
    // error message.
    view = finder.findRequiredView(source, R.id.tbMessages, "field 'tbMessages' and method 'onClickMessages'");
    target.tbMessages = finder.castView(view, R.id.tbMessages, "field 'tbMessages'");
    // ButterKnife's debouncing listener ignores a click that arrives right after another one, so a
    // quick double tap calls onClickMessages once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMessages();
        }
      });
    view = finder.findRequiredView(source, R.id.rgTabs, "field 'rgTabs'");
    target.rgTabs = finder.castView(view, R.id.rgTabs, "field 'rgTabs'");
    view = finder.findRequiredView(source, R.id.iv_first_order, "field 'ivFirstOrder'");
    target.ivFirstOrder = finder.castView(view, R.id.iv_first_order, "field 'ivFirstOrder'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    // tbMe is bound for clicks only; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.tbMe, "method 'onClickMe'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMe();
        }
      });
    view = finder.findRequiredView(source, R.id.btnAdd, "method 'onAddClicked' and method 'onAddLongClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddClicked();
        }
      });
    // The long-click result comes from onAddLongClick, so the press is consumed only when that
    // method returns true.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          return target.onAddLongClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.vpPager = null;
    target.tbMessages = null;
    target.rgTabs = null;
    target.ivFirstOrder = null;
    target.rlContent = null;
  }
}
