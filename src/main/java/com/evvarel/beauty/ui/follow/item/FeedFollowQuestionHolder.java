/*
 * Renders one followed-feed row that carries a question: the avatar and tip line, the question
 * title, and its answer and follow counts. initView looks up the child views once, bindView sets a
 * row listener once, and bindData fills the views and keeps the question in a field. A tap on the
 * row opens the question detail screen for whichever question was bound last.
 */
package com.evvarel.beauty.ui.follow.item;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.meiya.R;

public class FeedFollowQuestionHolder implements ItemViewDelegate<FeedFollow> {
    private ImageLoader imageLoader;

    public FeedFollowQuestionHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private UserAvatarCircleImageView avatar;
    private MyTextView userNameAndTip;
    private MyTextView titleView;
    private MyDefaultImageView imageView;
    private LeftAndRightTextView answerCountView;
    private LeftAndRightTextView followCountView;

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_follow_question;
    }

    @Override
    public void initView(View contentView) {
        avatar = (UserAvatarCircleImageView) contentView.findViewById(R.id.iv_itemFeedFollow_questionAvatar);
        userNameAndTip = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_questionUserNameAndTip);
        titleView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_questionTitle);
        imageView = (MyDefaultImageView) contentView.findViewById(R.id.iv_itemFeedFollow_questionImage);
        answerCountView = (LeftAndRightTextView) contentView.findViewById(R.id.tv_itemFeedFollow_questionAnswerCount);
        followCountView = (LeftAndRightTextView) contentView.findViewById(R.id.tv_itemFeedFollow_questionFollowCount);
    }

    @Override
    public void bindView(View itemView) {
        // The listener is set before any data exists and reads the question field at click time,
        // so it stays correct when the row is rebound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is handed to VdsAgent before the screen is opened.
                VdsAgent.onClick(this, v);
                // With no question bound, the tap is ignored.
                if (question != null)
                    QuestionDetailActivity.start(itemView.getContext(), question.id);
            }
        });
    }

    /**
     * Set from the entity on every bind, including to null when the entity has no question.
     */
    private Question question;

    @Override
    public void bindData(FeedFollow entity, int position) {
        avatar.loadAvatarWithController(entity.user, imageLoader);
        userNameAndTip.setText(entity.getUserNameAndTip());
        question = entity.getQuestion();
        if (question != null) {
            titleView.setText(question.title);
            // Both counts are passed exactly as the question's getters return them.
            answerCountView.setRightText(question.getAnswerCount());
            followCountView.setRightText(question.getFollowCount());
        }
    }

}
