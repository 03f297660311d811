/*
 * Collects a question title, shows live length feedback in the toolbar, and on the right-button
 * tap checks the trimmed length and runs a forbidden-word check before opening the next screen.
 * The intent extras "title" and "questionId" seed mTitle and mQuestionId. A positive id opens the
 * edit screen and anything else opens the publish screen, each receiving the trimmed title as
 * "questionTitle". When either launched screen returns RESULT_OK, this activity passes RESULT_OK
 * back to its caller and closes.
 */
package com.evvarel.beauty.ui.question.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyEditText;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.question.edit.EditQuestionActivity;
import com.evvarel.commons.ui.TextWatcherAdapter;
import com.evvarel.meiya.R;

/**
 * 输入问题
 */
public class InputQuestionTilteActivity extends BaseBugTagActivity {


    /**
     * Request codes that tell onActivityResult which screen returned, though both are handled the
     * same way.
     */
    private static final int TO_PUBLISH_QUESTION = 101;
    private static final int TO_EDIT_QUESTION = 102;

    /**
     * 问题标题标题最少输入字数
     */
    public static final int TITLE_MIN_LENGTH = 5;

    /**
     * 问题标题标题最多输入字数
     */
    public static final int TITLE_MAX_LENGTH = 50;


    @BindView(R.id.tool_bar_question)
    MyToolBar mToolBarQuestion;

    @BindView(R.id.edit_question_title)
    protected MyEditText mEditQuestionTitle;


    /**
     * Holds the incoming title until submit, then the trimmed text that is checked and forwarded.
     */
    private String mTitle;

    /**
     * Stays 0 when the extra is missing, which routes submission to the publish screen rather than
     * the edit screen.
     */
    private long mQuestionId;

    @Override
    protected int setContentLayout() {
        return R.layout.activity_input_question_title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        mTitle = getIntent().getStringExtra("title");
        mQuestionId = getIntent().getLongExtra("questionId", 0);

        // The watcher never disables the button for short titles, so an under-length title is
        // caught only by the length check in onRightClick.
        mToolBarQuestion.setRightTextViewEnable(true);
        mEditQuestionTitle.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // The branches run in order. For example, length 45 first clears the title and
                // enables the button, then the third branch shows 5 characters remaining. Length
                // 53 clears, then shows 3 over in pink and disables the button. Length 3 matches
                // no branch, so earlier toolbar text and button state stay as they were.
                int length = s.length();
                if (length >= TITLE_MIN_LENGTH) {
                    mToolBarQuestion.setTitleText("");
                    mToolBarQuestion.setRightTextViewEnable(true);
                }
                if (length > TITLE_MAX_LENGTH) {
                    mToolBarQuestion.setTitleText(getString(R.string.question_input_overstep, length - TITLE_MAX_LENGTH));
                    mToolBarQuestion.setTitleTextColor(getResources().getColor(R.color.colorPink));
                    mToolBarQuestion.setRightTextViewEnable(false);
                }

                // Shows the remaining count only for lengths 41 to 50, overriding the empty title
                // set above. For example, 47 shows 3 left.
                if (length > 40 && length <= 50) {
                    mToolBarQuestion.setTitleText(getString(R.string.question_input_go_on, TITLE_MAX_LENGTH - length));
                    mToolBarQuestion.setTitleTextColor(getResources().getColor(R.color.text_state_enable_false));
                }
            }
        });

        // The text is set after the watcher is attached, so a prefilled title immediately gets the
        // same toolbar feedback. The cursor is then moved to the end.
        if (!TextUtils.isEmpty(mTitle)) {
            mEditQuestionTitle.setText(mTitle);
            mEditQuestionTitle.setSelection(mTitle.length());
        }

        mToolBarQuestion.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                // Trimming means surrounding spaces do not count. For example, "  abc  " has
                // length 3 and is rejected with a hint in the toolbar title.
                mTitle = mEditQuestionTitle.getText().toString().trim();
                if (mTitle.length() < TITLE_MIN_LENGTH) {
                    mToolBarQuestion.setTitleText(R.string.question_title_length_little);
                    return;
                }

                // The progress dialog opens in onStart and is hidden again in both the success and
                // the API-error callbacks.
                new ForbiddenWordChecker().checkText(mTitle)
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<ForbiddenWord>() {
                            @Override
                            public void onStart() {
                                showProgressDialog(getString(R.string.tips_wait_please));
                            }

                            @Override
                            public void onSuccess(ForbiddenWord forbiddenWord) {
                                hideProgressDialog();
                                // A false result means a forbidden word was found. The returned
                                // word is shown in a toast and the user stays here to edit.
                                if (!forbiddenWord.isResult()) {
                                    ToastUtils.showToast(getString(R.string.account_forbidden_words, forbiddenWord.getWord()));
                                    return;
                                }

                                Bundle bundle = new Bundle();
                                bundle.putString("questionTitle", mTitle);
                                bundle.putLong("questionId", mQuestionId);

                                if (mQuestionId > 0) {
                                    toActivityForResult(EditQuestionActivity.class, bundle, TO_EDIT_QUESTION);
                                } else {
                                    toActivityForResult(PublishQuestionActivity.class, bundle, TO_PUBLISH_QUESTION);
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                hideProgressDialog();
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the user returns to this screen and can
        // revise the title.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_PUBLISH_QUESTION:
                case TO_EDIT_QUESTION:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

}
