/*
 * Fills the eight view fields of PushToggleActivity from the inflated layout and clears them again
 * on unbind. It attaches no click listeners, since the activity sets its switch listeners itself
 * in initView, so only the field references need handling here.
 */
package com.evvarel.beauty.ui.me.settings.push;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.settings.SettingsListToggleItem;
import com.evvarel.meiya.R;

public class PushToggleActivity_ViewBinding<T extends PushToggleActivity> implements Unbinder {
  protected T target;

  public PushToggleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, naming the field in the message.
    target.mItemPushMainSwitch = Utils.findRequiredViewAsType(source, R.id.item_push_main_switch, "field 'mItemPushMainSwitch'", SettingsListToggleItem.class);
    target.mItemPushChannel = Utils.findRequiredViewAsType(source, R.id.item_push_channel, "field 'mItemPushChannel'", SettingsListToggleItem.class);
    target.mItemPushQuestion = Utils.findRequiredViewAsType(source, R.id.item_push_question, "field 'mItemPushQuestion'", SettingsListToggleItem.class);
    target.mItemPushComment = Utils.findRequiredViewAsType(source, R.id.item_push_comment, "field 'mItemPushComment'", SettingsListToggleItem.class);
    target.mItemPushLikeFavorite = Utils.findRequiredViewAsType(source, R.id.item_push_like_favorite, "field 'mItemPushLikeFavorite'", SettingsListToggleItem.class);
    target.mItemPushStar = Utils.findRequiredViewAsType(source, R.id.item_push_star, "field 'mItemPushStar'", SettingsListToggleItem.class);
    target.mItemPushInvite = Utils.findRequiredViewAsType(source, R.id.item_push_invite, "field 'mItemPushInvite'", SettingsListToggleItem.class);
    target.mToolBarPush = Utils.findRequiredViewAsType(source, R.id.tool_bar_push, "field 'mToolBarPush'", MyToolBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.mItemPushMainSwitch = null;
    target.mItemPushChannel = null;
    target.mItemPushQuestion = null;
    target.mItemPushComment = null;
    target.mItemPushLikeFavorite = null;
    target.mItemPushStar = null;
    target.mItemPushInvite = null;
    target.mToolBarPush = null;

    this.target = null;
  }
}
