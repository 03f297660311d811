/*
 * Connects the fragment's three annotated fields to their views in the given root, and clears them
 * again on unbind. Each lookup is required and typed, so a missing id or a wrong view class fails
 * at bind time rather than later. The fragment assigns its header and empty-view fields itself.
 */
package com.evvarel.beauty.ui.question.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.DrawableCenterTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.meiya.R;

public class QuestionDetailFragment_ViewBinding<T extends QuestionDetailFragment> implements Unbinder {
  protected T target;

  public QuestionDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.myToolBarQuestionDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_question_detail, "field 'myToolBarQuestionDetail'", MyToolBar.class);
    target.myRecyclerViewQuestionDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_questionDetail, "field 'myRecyclerViewQuestionDetail'", MyPtrWithRecyclerView.class);
    target.tvQuestionHeaderAnswer = Utils.findRequiredViewAsType(source, R.id.tv_questionHeader_answer, "field 'tvQuestionHeaderAnswer'", DrawableCenterTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarQuestionDetail = null;
    target.myRecyclerViewQuestionDetail = null;
    target.tvQuestionHeaderAnswer = null;

    this.target = null;
  }
}
