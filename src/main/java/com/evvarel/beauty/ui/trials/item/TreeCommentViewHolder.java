/*
 * Holds the views of one top-level comment row for TreeCommentAdapter. The constructor's
 * ButterKnife.bind call fills every annotated field from itemView by resource id, so the fields
 * are ready as soon as the holder exists.
 */
package com.evvarel.beauty.ui.trials.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.trials.view.LinearListView;
import com.evvarel.meiya.R;

public class TreeCommentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Fields stay package-private because ButterKnife assigns them from a binding class in this
     * package, and it cannot bind private fields.
     */
    @BindView(R.id.avatar_tree_comment)
    UserAvatarCircleImageView avatarTreeComment;
    @BindView(R.id.tv_treeComment_userName)
    MyTextView tvTreeCommentUserName;
    @BindView(R.id.icFloor)
    ImageView icFloor;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.comment)
    EmojiconTextView comment;
    @BindView(R.id.imgLayout)
    LinearLayout imgLayout;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.replyCount)
    TextView replyCount;
    @BindView(R.id.lineComment)
    ImageView lineComment;
    @BindView(R.id.childLayout)
    LinearListView childLayout;
    @BindView(R.id.morecomment)
    TextView morecomment;

    public TreeCommentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
