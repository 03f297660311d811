/*
 * Connects AnswerDetailActivity's view fields to the views of its layout. The constructor looks up
 * each view by ID under the source view and casts it, and ButterKnife's findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind sets every field back to null and
 * clears the target, so a second unbind throws IllegalStateException.
 */
package com.evvarel.beauty.ui.answer.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyButton;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.meiya.R;

public class AnswerDetailActivity_ViewBinding<T extends AnswerDetailActivity> implements Unbinder {
  /**
   * Holds the activity being bound; it is null after unbind.
   */
  protected T target;

  public AnswerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field name string only appears in the error message when its lookup fails.
    target.myToolBarAnswerDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_answer_detail, "field 'myToolBarAnswerDetail'", MyToolBar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.flAnswerDetailHeaderTitle = Utils.findRequiredViewAsType(source, R.id.fl_answerDetail_headerTitle, "field 'flAnswerDetailHeaderTitle'", FrameLayout.class);
    target.tvAnswerDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_answerDetail_title, "field 'tvAnswerDetailTitle'", MyTextView.class);
    target.vpAnswerDetail = Utils.findRequiredViewAsType(source, R.id.vp_answerDetail, "field 'vpAnswerDetail'", ViewPager.class);
    target.flAnswerDetailBottom = Utils.findRequiredViewAsType(source, R.id.fl_answerDetail_bottom, "field 'flAnswerDetailBottom'", FrameLayout.class);
    target.btnAnswerDetailAgree = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_agree, "field 'btnAnswerDetailAgree'", MyButton.class);
    target.btnAnswerDetailFavorite = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_favorite, "field 'btnAnswerDetailFavorite'", FavoriteButtonView.class);
    target.btnAnswerDetailComment = Utils.findRequiredViewAsType(source, R.id.btn_answerDetail_comment, "field 'btnAnswerDetailComment'", MyButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.myToolBarAnswerDetail = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.flAnswerDetailHeaderTitle = null;
    target.tvAnswerDetailTitle = null;
    target.vpAnswerDetail = null;
    target.flAnswerDetailBottom = null;
    target.btnAnswerDetailAgree = null;
    target.btnAnswerDetailFavorite = null;
    target.btnAnswerDetailComment = null;

    this.target = null;
  }
}
