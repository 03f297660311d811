/*
 * Draws one profile feed row about an answer: one the user posted, favorited or liked. initView
 * must run before bindData, because bindData uses the views and image loader that initView stores.
 * bindData takes the Answer from model or contextable depending on feedableType, fills in the
 * date, title, content, counts and image, and makes the title open the question's detail screen.
 * When no Answer is found the answer block is hidden and the title click is removed. showIntro,
 * fixed at construction, decides whether the action line is shown.
 */
package com.evvarel.beauty.ui.me.answer.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.meiya.R;

public class AnswerItemView implements ItemViewDelegate<MeTabData> {
    MyTextView tv_question_answer_year;
    MyTextView tv_question_answer_month;
    MyTextView tv_question_answer_day;
    MyTextView tv_question_answer_title;
    MyTextView tv_answer_intro;
    MyTextView tv_question_answer_content;
    MyTextView tv_answer_like;
    MyTextView tv_answer_comment;
    MyDefaultImageView iv_question_answer;
    LinearLayout ll_answer;
    LeftAndRightTextView tv_question_reponse;
    LeftAndRightTextView tv_question_follow;
    LinearLayout ll_question;
    LinearLayout ll_question_answer_date;
    /**
     * Holds the Answer from the latest bindData on this delegate. The title click reads this field
     * when it fires, not when it was set.
     */
    private Answer answer;

    private FrescoImageLoader imageLoader;
    /**
     * QuestionAnswerFragment passes false and DynamicFragment passes true.
     */
    private final boolean showIntro;

    public AnswerItemView(boolean showIntro) {
        this.showIntro = showIntro;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_answer_question;
    }

    @Override
    public void initView(View view) {
        // Each delegate instance gets its own loader, and bindData uses it for the row image.
        imageLoader = new FrescoImageLoader();
        tv_question_answer_year = (MyTextView) view.findViewById(R.id.tv_question_answer_year);
        tv_question_answer_month = (MyTextView) view.findViewById(R.id.tv_question_answer_month);
        tv_question_answer_day = (MyTextView) view.findViewById(R.id.tv_question_answer_day);
        tv_question_answer_title = (MyTextView) view.findViewById(R.id.tv_question_answer_title);
        tv_answer_intro = (MyTextView) view.findViewById(R.id.tv_answer_intro);
        tv_question_answer_content = (MyTextView) view.findViewById(R.id.tv_question_answer_content);
        tv_answer_like = (MyTextView) view.findViewById(R.id.tv_answer_like);
        tv_answer_comment = (MyTextView) view.findViewById(R.id.tv_answer_comment);
        ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
        tv_question_reponse = (LeftAndRightTextView) view.findViewById(R.id.tv_question_reponse);
        tv_question_follow = (LeftAndRightTextView) view.findViewById(R.id.tv_question_follow);
        ll_question = (LinearLayout) view.findViewById(R.id.ll_question);
        iv_question_answer = (MyDefaultImageView) view.findViewById(R.id.iv_question_answer);
        ll_question_answer_date = (LinearLayout) view.findViewById(R.id.ll_question_answer_date);

    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData entity, int position) {
        String feedType = entity.feedableType;
        String contextType = entity.contextableType;
        FeedModel model = entity.model;
        FeedModel contextable = entity.contextable;
        // Reset on every bind, so a reused row never keeps the Answer of an earlier item.
        answer = null;
        // Only one of these three checks can match a given feedType. If the object is not an
        // Answer, the answer field stays null.
        if (feedType.equals("Answer")) {
            // Posted answers are carried in model, while Favorite and Like rows carry the answer
            // in contextable.
            tv_answer_intro.setText("发表了回答");
            if (model instanceof Answer) {
                answer = (Answer) model;
            }
        }
        if (feedType.equals("Favorite")) {
            tv_answer_intro.setText("收藏了回答");
            if (contextable instanceof Answer) {
                answer = (Answer) contextable;
            }
        }
        if (feedType.equals("Like")) {
            tv_answer_intro.setText("赞了这个回答");
            if (contextable instanceof Answer) {
                answer = (Answer) contextable;
            }
        }
        // The action text is still set above even when this hides it.
        tv_answer_intro.setVisibility(showIntro ? View.VISIBLE : View.GONE);
        if (answer != null) {
            // The year header appears only when showYear is non-empty. The date block uses
            // INVISIBLE rather than GONE, so it keeps its space in the layout.
            tv_question_answer_year.setVisibility(TextUtils.isEmpty(entity.getShowYear()) ? View.GONE : View.VISIBLE);
            tv_question_answer_year.setText(entity.getShowYear());
            ll_question_answer_date.setVisibility(entity.getShowDate() ? View.VISIBLE : View.INVISIBLE);
            tv_question_answer_month.setText(entity.getMonth());
            tv_question_answer_day.setText(entity.getDay());
            tv_question_answer_title.setText(answer.getQuestionTitle());
            tv_question_answer_content.setText(answer.getContent());
            tv_question_answer_content
                    .setVisibility(TextUtils.isEmpty(answer.getContent()) ? View.GONE : View.VISIBLE);
            // Example: content with no first image may use up to 5 lines; with an image it is cut
            // to 3.
            tv_question_answer_content
                    .setMaxLines(TextUtils.isEmpty(answer.getFirstImageUrl()) ? 5 : 3);
            tv_answer_like.setText(answer.getAgreeCount());
            tv_answer_comment.setText(answer.getCommentCount());
            // The like count is always shown, but the comment count is hidden when commentCount is
            // 0 or less.
            tv_answer_comment.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.GONE);
            imageLoader.display(answer.getFirstImageUrl(), iv_question_answer);
            iv_question_answer.setVisibility(TextUtils.isEmpty(answer.getFirstImageUrl()) ? View.GONE : View.VISIBLE);
            ll_answer.setVisibility(View.VISIBLE);
            // A new listener is made on each bind. It opens the detail screen for the questionId
            // of whatever the answer field holds at click time.
            tv_question_answer_title.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    QuestionDetailActivity.start(tv_question_answer_title.getContext(), answer.questionId);
                }
            });
        } else {
            // Clearing the listener stops a reused row from opening the question of an earlier
            // item.
            ll_answer.setVisibility(View.GONE);
            tv_question_answer_title.setOnClickListener(null);
        }
    }
}
