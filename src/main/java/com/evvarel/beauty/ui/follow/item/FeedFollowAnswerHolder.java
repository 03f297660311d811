/*
 * Renders one followed-feed row that carries an answer, as one view type of a multi-type recycler
 * adapter. getLayoutId names the row layout, initView looks up the child views once, bindView
 * installs the click listeners once, and bindData fills the views for each entity. bindData keeps
 * the entity's answer in a field that both listeners read at tap time, so a tap always acts on the
 * answer bound last. Tapping the title opens the answer's question, and tapping anywhere else on
 * the row opens the answer itself.
 */
package com.evvarel.beauty.ui.follow.item;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.meiya.R;

public class FeedFollowAnswerHolder implements ItemViewDelegate<FeedFollow> {
    /**
     * Loader passed in by the constructor, used for the avatar and the answer image.
     */
    private ImageLoader imageLoader;

    public FeedFollowAnswerHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private UserAvatarCircleImageView avatar;
    private MyTextView userNameAndTip;
    private MyTextView titleView;
    private MyTextView contentView;
    private MyDefaultImageView imageView;
    private MyTextView likeView;
    private MyTextView commentView;

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_follow_answer;
    }

    @Override
    public void initView(View contentView) {
        avatar = (UserAvatarCircleImageView) contentView.findViewById(R.id.iv_itemFeedFollow_answerAvatar);
        userNameAndTip = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_answerUserNameAndTip);
        titleView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_answerTitle);
        // The parameter shadows the field of the same name, so the field has to be reached through
        // this.
        this.contentView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_answerContent);
        imageView = (MyDefaultImageView) contentView.findViewById(R.id.iv_itemFeedFollow_answerImage);
        likeView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_answerLike);
        commentView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_answerComment);
    }

    @Override
    public void bindView(View itemView) {
        // A clickable child consumes its own taps, so a tap on the title opens the question, while
        // taps on the rest of the row fall through to the item listener below.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Listeners are set before any data is bound, and the answer may be null, so each
                // click checks it first.
                if (answer != null) {
                    QuestionDetailActivity.start(itemView.getContext(), answer.questionId);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (answer != null) {
                    AnswerDetailActivity.start(itemView.getContext(), answer.id);
                }
            }
        });
    }

    /**
     * Written by bindData and read by both click listeners; null when the entity has no answer, in
     * which case taps do nothing.
     */
    private Answer answer;

    @Override
    public void bindData(FeedFollow entity, int position) {
        avatar.loadAvatarWithController(entity.user, imageLoader);
        userNameAndTip.setText(entity.getUserNameAndTip());
        answer = entity.getAnswer();
        if (answer != null) {
            titleView.setText(answer.question != null ? answer.question.title : "");
            // Hidden first so that only a non-shielded answer with an image URL shows the image;
            // every other case leaves it gone.
            imageView.setVisibility(View.GONE);
            if (answer.status == Answer.STATUS_SHIELDED) {//屏蔽状态
                contentView.setText(R.string.answer_shielded);
            } else if (answer.details != null && !answer.details.isEmpty()) {
                String imgUrl = answer.getImageUrl();
                // Without an image the text gets five lines; with an image it shrinks to three to
                // leave room for the picture.
                if (TextUtils.isEmpty(imgUrl)) {
                    contentView.setMaxLines(5);
                } else {
                    contentView.setMaxLines(3);
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.display(imgUrl, imageView);
                }
                contentView.setText(Detail.getDetailListContent(answer.details));
            } else {
                contentView.setText("");
            }
            likeView.setText(NumberUtils.formatCount(answer.agreeCount));
            // INVISIBLE rather than GONE keeps the comment count's space in the layout when there
            // are no comments.
            commentView.setVisibility(answer.commentCount > 0 ? View.VISIBLE : View.INVISIBLE);
            commentView.setText(NumberUtils.formatCount(answer.commentCount));
        }
    }
}
