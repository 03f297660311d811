/*
 * Renders one answer row in the question detail list: initView() looks up the row's views once,
 * bindView() attaches a click that opens the answer detail screen, and bindData() fills the views
 * from an Answer. The click listener reads the answer field that bindData() last stored, so a
 * reused row opens whichever answer it currently shows.
 */
package com.evvarel.beauty.ui.question.detail.item;

import android.text.TextUtils;
import android.view.View;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.meiya.R;

public class AnswerItem implements ItemViewDelegate<Answer> {
    @Override
    public int getLayoutId() {
        return R.layout.item_answer;
    }

    UserAvatarCircleImageView avatarView;
    MyUserNameTextView userNameView;
    MyTextView contentView;
    MyDefaultImageView imageView;
    MyTextView likeCountView;
    MyTextView commentCountView;
    MyTextView timeView;
    private FrescoImageLoader imageLoader;
    /**
     * Set by each bindData() call and read by the click listener.
     */
    private Answer answer;

    @Override
    public void initView(View convertView) {
        avatarView = (UserAvatarCircleImageView) convertView.findViewById(R.id.iv_answer_avatar);
        userNameView = (MyUserNameTextView) convertView.findViewById(R.id.tv_answer_userName);
        contentView = (MyTextView) convertView.findViewById(R.id.tv_answer_content);
        imageView = (MyDefaultImageView) convertView.findViewById(R.id.roundedIv_answer);
        likeCountView = (MyTextView) convertView.findViewById(R.id.tv_answer_likeCount);
        commentCountView = (MyTextView) convertView.findViewById(R.id.tv_answer_commentCount);
        timeView = (MyTextView) convertView.findViewById(R.id.tv_answer_time);
        // One loader per row, shared by its avatar and preview image.
        imageLoader = new FrescoImageLoader();
    }

    @Override
    public void bindView(View convertView) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailActivity.start(v.getContext(), answer.id);
                StatsTracker.getInstance().trackQuestionDetailAnswerEntrance(answer.questionId);
            }
        });
    }

    @Override
    public void bindData(Answer answer, int position) {
        this.answer = answer;
        avatarView.loadAvatar(answer.user, imageLoader);
        userNameView.setUser(answer.user);

        // Hidden first so a recycled row does not keep an earlier answer's image; only the
        // with-image branch shows it again.
        imageView.setVisibility(View.GONE);
        // A shielded answer shows a fixed placeholder text and no image, whatever its details
        // hold.
        if (answer.status == Answer.STATUS_SHIELDED) {//屏蔽
            contentView.setText(R.string.answer_shielded);
        } else if (answer.details != null && !answer.details.isEmpty()) {
            String imageUrl = answer.getImageUrl();
            // Without an image the text may take five lines; with one it is cut to three to leave
            // room for the preview.
            if (TextUtils.isEmpty(imageUrl)) {
                contentView.setMaxLines(5);
            } else {
                contentView.setMaxLines(3);

                imageView.setVisibility(View.VISIBLE);
                imageLoader.display(imageUrl, imageView);
            }
            contentView.setText(Detail.getDetailListContent(answer.details));
        } else {
            contentView.setText("");
        }
        // Shows the last edit time when it is greater than zero, otherwise the creation time.
        timeView.setText(TimeUtils.formatRelativeTime(answer.lastEditTime > 0L ? answer.lastEditTime : answer.createdTime));
        likeCountView.setText(NumberUtils.formatCount(answer.agreeCount));
        // INVISIBLE rather than GONE keeps the count's space in the layout when there are no
        // comments.
        commentCountView.setVisibility(answer.commentCount > 0L ? View.VISIBLE : View.INVISIBLE);
        commentCountView.setText(NumberUtils.formatCount(answer.commentCount));
    }
}
