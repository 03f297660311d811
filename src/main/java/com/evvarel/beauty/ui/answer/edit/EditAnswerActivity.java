/*
 * Reuses the publish screen for editing: start passes the answer id as an extra, and initPresenter
 * installs a presenter that loads that answer in place of the publishing one.
 */
package com.evvarel.beauty.ui.answer.edit;

import android.content.Context;
import android.content.Intent;

import com.evvarel.beauty.ui.answer.publish.PublishAnswerActivity;

import java.util.ArrayList;

public class EditAnswerActivity extends PublishAnswerActivity {
    public static final String EXTRA_ANSWER_ID = "answerId";
    /**
     * 编辑解答
     */
    public static void start(Context context,long answerId) {
        Intent intent = new Intent(context, EditAnswerActivity.class);
        intent.putExtra(EXTRA_ANSWER_ID, answerId);
        context.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Reads -1 when the extra is missing.
        long answerId = getIntent().getLongExtra(EXTRA_ANSWER_ID, -1);


        new EditAnswerPresenter(this, new ArrayList<>(), answerId);
    }
}
