/*
 * Butter Knife view binding for the content input screen. It finds the toolbar, text field,
 * spacer, emoji input view and keyboard-aware root in the inflated view and stores them in the
 * activity's fields, then nulls them on unbind.
 */
package com.evvarel.beauty.ui.good.publish;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiTextInputView;
import com.rockerhieu.emojicon.EmojiconEditText;

public class GoodPublishContentInputActivity_ViewBinding<T extends GoodPublishContentInputActivity> implements Unbinder {
  protected T target;

  public GoodPublishContentInputActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view has another type.
    target.myToolBarGoodInput = Utils.findRequiredViewAsType(source, R.id.myToolBar_good_input, "field 'myToolBarGoodInput'", MyToolBar.class);
    target.etPublishInput = Utils.findRequiredViewAsType(source, R.id.etPublishInput, "field 'etPublishInput'", EmojiconEditText.class);
    // viewSpace is declared as a plain View, so no type check or cast is needed.
    target.viewSpace = Utils.findRequiredView(source, R.id.viewSpace, "field 'viewSpace'");
    target.ivInput = Utils.findRequiredViewAsType(source, R.id.ivInput, "field 'ivInput'", EmojiTextInputView.class);
    target.rlGoodPublishInputRoot = Utils.findRequiredViewAsType(source, R.id.rlGoodPublishInputRoot, "field 'rlGoodPublishInputRoot'", SoftKeyboardListenedRelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarGoodInput = null;
    target.etPublishInput = null;
    target.viewSpace = null;
    target.ivInput = null;
    target.rlGoodPublishInputRoot = null;

    this.target = null;
  }
}
