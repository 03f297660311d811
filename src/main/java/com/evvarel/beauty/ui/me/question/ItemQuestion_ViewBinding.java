/*
 * Connects ItemQuestion's nine view fields to views found by id in a source view, and later
 * releases them. Each lookup in the constructor uses findRequiredViewAsType, which throws if the
 * id is absent or the view is not of the requested class. The layout must therefore contain all
 * nine ids with matching types. The target is kept so unbind can null the same fields. unbind then
 * clears the target, and calling it again throws IllegalStateException.
 */
package com.evvarel.beauty.ui.me.question;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.meiya.R;

public class ItemQuestion_ViewBinding<T extends ItemQuestion> implements Unbinder {
  protected T target;

  /**
   * The lookups do not follow ItemQuestion's declaration order, since the intro comes after the
   * date block. Each lookup is independent, so the order has no effect.
   */
  public ItemQuestion_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvQuestionYear = Utils.findRequiredViewAsType(source, R.id.tv_question_year, "field 'mTvQuestionYear'", MyTextView.class);
    target.mTvQuestionDay = Utils.findRequiredViewAsType(source, R.id.tv_question_day, "field 'mTvQuestionDay'", MyTextView.class);
    target.mTvQuestionMonth = Utils.findRequiredViewAsType(source, R.id.tv_question_month, "field 'mTvQuestionMonth'", MyTextView.class);
    target.mLlQuestionDate = Utils.findRequiredViewAsType(source, R.id.ll_question_date, "field 'mLlQuestionDate'", LinearLayout.class);
    target.mTvQuestionIntro = Utils.findRequiredViewAsType(source, R.id.tv_question_intro, "field 'mTvQuestionIntro'", MyTextView.class);
    target.mTvQuestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTvQuestionTitle'", MyTextView.class);
    target.mTvQuestionReponse = Utils.findRequiredViewAsType(source, R.id.tv_question_reponse, "field 'mTvQuestionReponse'", LeftAndRightTextView.class);
    target.mTvQuestionFollow = Utils.findRequiredViewAsType(source, R.id.tv_question_follow, "field 'mTvQuestionFollow'", LeftAndRightTextView.class);
    target.mLlQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'mLlQuestion'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local once, so the check and all the clears use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvQuestionYear = null;
    target.mTvQuestionDay = null;
    target.mTvQuestionMonth = null;
    target.mLlQuestionDate = null;
    target.mTvQuestionIntro = null;
    target.mTvQuestionTitle = null;
    target.mTvQuestionReponse = null;
    target.mTvQuestionFollow = null;
    target.mLlQuestion = null;

    this.target = null;
  }
}
