/*
 * Draws one timeline row that may involve a question. bindData takes the question from the item's
 * own model when its type is "Question", or from its context object when the type is "Follow", and
 * sets the matching intro text. The date parts and their visibility come from the data item. The
 * intro line is shown only when the constructor flag is true. initView must run first so the bound
 * view fields exist.
 */
package com.evvarel.beauty.ui.me.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.meiya.R;

/**
 * 问题Item
 */

public class ItemQuestion implements ItemViewDelegate<MeTabData> {

    @BindView(R.id.tv_question_year) MyTextView mTvQuestionYear;
    @BindView(R.id.tv_question_day) MyTextView mTvQuestionDay;
    @BindView(R.id.tv_question_month) MyTextView mTvQuestionMonth;
    @BindView(R.id.tv_question_intro) MyTextView mTvQuestionIntro;
    @BindView(R.id.ll_question_date) LinearLayout mLlQuestionDate;
    @BindView(R.id.tv_question_title) MyTextView mTvQuestionTitle;
    @BindView(R.id.tv_question_reponse) LeftAndRightTextView mTvQuestionReponse;
    @BindView(R.id.tv_question_follow) LeftAndRightTextView mTvQuestionFollow;
    @BindView(R.id.ll_question) LinearLayout mLlQuestion;
    /**
     * This is fixed at construction and only controls whether the intro text is visible in
     * bindData.
     */
    private final boolean showIntro;

    public ItemQuestion(boolean showQuestionIntro) {
        showIntro = showQuestionIntro;
    }

    /**
     * Set only by the two matching cases in bindData. Otherwise it is null.
     */
    private Question question;


    @Override
    public int getLayoutId() {
        return R.layout.item_question;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData data, int position) {
        // Precondition: feedableType must be non-null, because equals is called on it below.
        String undertakeType = data.feedableType;
        String beUndertookType = data.contextableType;
        FeedModel undertakeModel = data.model;
        FeedModel beUndertookModel = data.contextable;
        // The field is reset first, so a question from the previously bound item can never carry
        // over when neither case matches.
        question = null;
        if (undertakeType.equals("Question") && undertakeModel instanceof Question) {
            question = (Question) undertakeModel;
            mTvQuestionIntro.setText("发表了问题");
        }
        // This is a second plain if rather than an else-if, but both cases cannot match because
        // the type cannot equal both strings. When neither matches, the intro keeps its earlier
        // text.
        if (undertakeType.equals("Follow")
                && beUndertookModel instanceof Question) {
            question = (Question) beUndertookModel;
            mTvQuestionIntro.setText("关注了问题");
        }
        // Visibility is driven by getShowYear while the text comes from getYear. An empty or null
        // show-year removes the view from layout with GONE.
        mTvQuestionYear.setVisibility(TextUtils.isEmpty(data.getShowYear()) ? View.GONE : View.VISIBLE);
        mTvQuestionYear.setText(data.getYear());
        // INVISIBLE keeps the date block's space in the layout, unlike the GONE used for the year.
        mLlQuestionDate.setVisibility(data.getShowDate() ? View.VISIBLE : View.INVISIBLE);
        mTvQuestionMonth.setText(data.getMonth());
        mTvQuestionDay.setText(data.getDay());
        // This is applied after the text is chosen, so a hidden intro still holds the last text
        // set.
        mTvQuestionIntro.setVisibility(showIntro? View.VISIBLE:View.GONE);
        // The title, answer count and follow count are written only when a question was found.
        // Otherwise mLlQuestion is hidden.
        if (null != question) {
            mTvQuestionTitle.setText(question.title);
            mTvQuestionReponse.setRightText(question.getAnswerCount());
            mTvQuestionFollow.setRightText(question.getFollowCount());
            mLlQuestion.setVisibility(View.VISIBLE);
        } else {
            mLlQuestion.setVisibility(View.GONE);
        }
    }
}
