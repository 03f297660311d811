/*
 * Looks up the toolbar and edit-text views in source by id, casts them and assigns them to the
 * activity's fields. Utils.findRequiredViewAsType fails when a view is missing. unbind nulls those
 * fields and the target.
 */
package com.evvarel.beauty.ui.question.publish;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.meiya.R;

public class InputQuestionTilteActivity_ViewBinding<T extends InputQuestionTilteActivity> implements Unbinder {
  protected T target;

  public InputQuestionTilteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolBarQuestion = Utils.findRequiredViewAsType(source, R.id.tool_bar_question, "field 'mToolBarQuestion'", MyToolBar.class);
    target.mEditQuestionTitle = Utils.findRequiredViewAsType(source, R.id.edit_question_title, "field 'mEditQuestionTitle'", MyEditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolBarQuestion = null;
    target.mEditQuestionTitle = null;

    this.target = null;
  }
}
