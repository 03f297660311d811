/*
 * Binds the activity's toolbar and refresh-list fields to views found by id in a source view, and
 * clears them again on unbind.
 */
package com.evvarel.beauty.ui.question.list;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class QuestionListActivity_ViewBinding<T extends QuestionListActivity> implements Unbinder {
  protected T target;

  public QuestionListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type.
    target.myToolBarQuestionList = Utils.findRequiredViewAsType(source, R.id.myToolBar_question_list, "field 'myToolBarQuestionList'", MyToolBar.class);
    target.myRecyclerViewQuestionList = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_question_list, "field 'myRecyclerViewQuestionList'", MyPtrWithRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarQuestionList = null;
    target.myRecyclerViewQuestionList = null;

    this.target = null;
  }
}
