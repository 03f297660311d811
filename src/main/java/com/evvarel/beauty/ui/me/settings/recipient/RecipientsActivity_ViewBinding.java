/*
 * Fills the seven @BindView fields of a RecipientsActivity by looking up each id under the given
 * root view, and clears them again on unbind. findRequiredViewAsType throws when a view is missing
 * or of another type, and the message names the field.
 */
package com.evvarel.beauty.ui.me.settings.recipient;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.TitledInputItemView;
import com.evvarel.meiya.R;

public class RecipientsActivity_ViewBinding<T extends RecipientsActivity> implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated call is detected.
   */
  protected T target;

  public RecipientsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarRecipients = Utils.findRequiredViewAsType(source, R.id.tool_bar_recipients, "field 'mToolBarRecipients'", MyToolBar.class);
    target.mItemRecipientsNickname = Utils.findRequiredViewAsType(source, R.id.item_recipients_nickname, "field 'mItemRecipientsNickname'", TitledInputItemView.class);
    target.mItemRecipientsPhone = Utils.findRequiredViewAsType(source, R.id.item_recipients_phone, "field 'mItemRecipientsPhone'", TitledInputItemView.class);
    target.mItemRecipientsDistrict = Utils.findRequiredViewAsType(source, R.id.item_recipients_district, "field 'mItemRecipientsDistrict'", TitledInputItemView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", MyTextView.class);
    target.mEditRecipientsStreet = Utils.findRequiredViewAsType(source, R.id.edit_recipients_street, "field 'mEditRecipientsStreet'", MyEditText.class);
    target.mItemRecipientsPostcode = Utils.findRequiredViewAsType(source, R.id.item_recipients_postcode, "field 'mItemRecipientsPostcode'", TitledInputItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding: a second call finds target null and throws. After the
    // first call every bound field of the activity is null, so those views must not be touched
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarRecipients = null;
    target.mItemRecipientsNickname = null;
    target.mItemRecipientsPhone = null;
    target.mItemRecipientsDistrict = null;
    target.mTvTitle = null;
    target.mEditRecipientsStreet = null;
    target.mItemRecipientsPostcode = null;

    this.target = null;
  }
}
