/*
 * Reuses the question publishing screen to edit an existing question: it installs
 * EditQuestionPresenter, which loads the question's current content, and on a successful save
 * returns RESULT_OK to its caller and closes.
 */
package com.evvarel.beauty.ui.question.edit;

import android.app.Activity;
import android.os.Bundle;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.ui.answer.publish.PublishDataTemp;
import com.evvarel.beauty.ui.question.publish.PublishQuestionActivity;
import com.evvarel.meiya.R;

import java.util.ArrayList;

/**
 * 编辑问题
 */
public class EditQuestionActivity extends PublishQuestionActivity {
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The presenter registers itself with this view in its constructor, so the instance need
        // not be kept; the item list starts empty and is filled once the question loads.
        new EditQuestionPresenter(this, new ArrayList<PublishDataTemp>(), mQuestionTitle, mQuestionId);
    }

    @Override
    public void publishSuccess(long questionId) {
        hideProgressDialog();
        ToastUtils.showToast(getString(R.string.question_publish_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

}
