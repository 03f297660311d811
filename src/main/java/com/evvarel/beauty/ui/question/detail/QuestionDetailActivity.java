/*
 * Hosts the question detail screen. It reads the question id from the launch extras and reuses the
 * fragment the FragmentManager already holds in the content container, or creates a new one. It
 * then wires a fresh presenter to that fragment using app preferences and the id. After any result
 * returns from another screen, it closes the fragment's share dialog if one exists and asks the
 * fragment to reload.
 */
package com.evvarel.beauty.ui.question.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvarel.baselibrary.utils.FragmentUtils;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;

public class QuestionDetailActivity extends BaseBugTagActivity {

  public static final String EXTRA_QUESTION_ID = "questionId";
  private QuestionDetailFragment mQuestionDetailFragment;

  @Override protected int setContentLayout() {
    return R.layout.activity_question_detail;
  }

  @Override protected void init(Bundle savedInstanceState) {
    BundleParams  params = new BundleParams(getIntent().getExtras());
    // If the extra is absent, the id falls back to 0.
    long  questionId = params.getLong(EXTRA_QUESTION_ID, 0L);

    mQuestionDetailFragment = (QuestionDetailFragment) getSupportFragmentManager()
        .findFragmentById(R.id.fl_questionDetail_content);
    // The fragment is found again after recreation, so it is added only when newly built; adding
    // it again would stack a second copy in the container.
    boolean isNewFragment = mQuestionDetailFragment == null;
    if (isNewFragment) {
      mQuestionDetailFragment = new QuestionDetailFragment();
    }
    // The fragment's init dereferences mPresenter, which only setPresenter assigns, so the
    // presenter is built with the fragment before the fragment is added.
    new QuestionDetailPresenter(mQuestionDetailFragment, new AppPrefs(this), questionId);
    if (isNewFragment) {
      FragmentUtils.addFragment(getSupportFragmentManager(), mQuestionDetailFragment, R.id.fl_questionDetail_content);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // the share dialog only exists once it has been shown
    if (mQuestionDetailFragment.mNewShareDialog != null) {
      mQuestionDetailFragment.mNewShareDialog.dismiss();
    }
    mQuestionDetailFragment.refresh();

  }

  public static void start(Context context, long questionId) {
    Intent intent = new Intent(context, QuestionDetailActivity.class);
    intent.putExtra(EXTRA_QUESTION_ID, questionId);
    context.startActivity(intent);
  }
}
