/*
 * Reuses the answer-publishing screen for a new question. It installs a QuestionPublishPresenter
 * carrying mQuestionTitle and shows that title in the toolbar. After a successful publish it opens
 * the question detail screen and returns RESULT_OK, which makes InputQuestionTilteActivity close
 * as well.
 */
package com.evvarel.beauty.ui.question.publish;

import android.app.Activity;
import android.os.Bundle;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.ui.answer.publish.PublishAnswerActivity;
import com.evvarel.beauty.ui.answer.publish.PublishDataTemp;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;

/**
 * 发布新问题
 */
public class PublishQuestionActivity extends PublishAnswerActivity {




    @Override
    protected void initPresenter() {
        // 构造时会把自身设置为视图的 presenter
        new QuestionPublishPresenter(this, new ArrayList<PublishDataTemp>(), mQuestionTitle);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        myToolBarPublish.setTitleText(mQuestionTitle);
    }

    @Override
    public void publishSuccess(long answerId) {
        // The presenter's success callback does not hide the progress dialog, so it is hidden
        // here.
        hideProgressDialog();

        ToastUtils.showToast(getString(R.string.question_publish_success));
        // The id received here is the created question's id, which QuestionPublishPresenter passes
        // as question.id.
        QuestionDetailActivity.start(mActivity, answerId);

        setResult(Activity.RESULT_OK);
        finish();
    }

}
