/*
 * Shows one comment at the top of the screen, with its replies listed below. The comment, the
 * commentable id and the commentable type arrive as intent extras from enterActivity. initExtras
 * reads them, and the layout is set only when a comment is present. initView binds the header
 * views and creates MoreReplyPresenter. initData fills the header and configures the presenter
 * with the id, the type and the comment before calling its setup.
 */
package com.evvarel.meiya.ui.post.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.utils.DateUtils2;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;

public class CommentsMoreReplyActivity extends BaseFragmentActivity {

    @InjectView(R.id.ivAvatar)
    UserAvatarImageView ivAvatar;
    @InjectView(R.id.tvName)
    UserNameTextView tvName;
    @InjectView(R.id.tvTime)
    TextView tvTime;
    @InjectView(R.id.tvComment)
    EmojiconTextView tvComment;
    @InjectView(R.id.tvHide)
    TextView tvHide;
    @InjectView(R.id.tvReply)
    TextView tvReply;

    /**
     * Extra keys shared by enterActivity and initExtras. They must stay in sync.
     */
    private static final String EXTRA_COMMENT = "comment";
    private static final String EXTRA_COMMENT_ID = "commentableId";
    private static final String EXTRA_COMMENT_TYPE = "commentableType";

    private Comment mCommentData;
    MoreReplyPresenter mMoreReplyPresenter;
    private int mCommentableId;
    private String mCommentableType;

    public static void enterActivity(Context context, String commentableType, int commentableId, Comment comment) {
        Intent intent = new Intent(context, CommentsMoreReplyActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, commentableId);
        // The comment travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra(EXTRA_COMMENT, comment);
        intent.putExtra(EXTRA_COMMENT_TYPE, commentableType);

        context.startActivity(intent);
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Without a comment extra, no content view is set.
        if (initExtras()) {
            setContentView(R.layout.my_comment_more);
            setDisableUmeng(false); // 这里单独需要友盟统计
        }
    }

    private boolean initExtras() {
        mCommentData = (Comment) getIntent().getSerializableExtra(EXTRA_COMMENT);
        if (mCommentData == null) {
            Logger2.warn("CommentsMoreReplyActivity", "onCreate: Comment Data is not set.");
            return false;
        }
        // The id defaults to 0 when absent. The presenter's isReadyToShow treats 0 as not set.
        mCommentableId = getIntent().getIntExtra(EXTRA_COMMENT_ID, 0);
        mCommentableType = getIntent().getStringExtra(EXTRA_COMMENT_TYPE);
        return true;
    }

    @Override
    protected void initView() {
        // Binds the annotated fields from the activity's content view, so the layout must already
        // be set.
        ButterKnife.inject(this);
        // The reply button is hidden for a comment with no user. INVISIBLE keeps its layout space.
        tvReply.setVisibility(mCommentData.user == null ? View.INVISIBLE : View.VISIBLE);

        // The presenter binds its own views from this activity's layout.
        mMoreReplyPresenter = new MoreReplyPresenter(this);
        tvHide.setOnClickListener(new HideClickListener(this));
    }

    @Override
    protected void initData() {
        tvName.bindUser(mCommentData.user, false);
        ivAvatar.bindUserFresco(mCommentData.user, new FrescoImageLoader());
        tvComment.setText(mCommentData.content);
        // createdTime is in seconds and is multiplied by 1000L as a long to get milliseconds.
        // Example: floor 3 with createdTime 1500 formats 1500000 ms after "3楼  ".
        tvTime.setText(mCommentData.floor + "楼  " + DateUtils2.formatTime(mCommentData.createdTime.longValue() * 1000L));



        // The setters must come before setup, which reads the id, the type and the comment.
        mMoreReplyPresenter.setCommentableId(mCommentableId)
                .setCommentableType(mCommentableType)
                .setComment(mCommentData)
                .setup();
    }
}
