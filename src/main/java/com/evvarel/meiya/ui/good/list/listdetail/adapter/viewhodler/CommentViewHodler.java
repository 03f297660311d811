/*
 * Binds a Good's comment area. It shows or hides the comment count and rebuilds the inline comment
 * block with the comment list, a link to all comments, the current user's avatar and a comment
 * input. It also attaches click listeners that each receive this holder and the Good. Views are
 * injected in the constructor, so the layout given to it must contain the three ids.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentStore;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.tutorial.detail.SimpleDiscussAdapter;
import com.evvarel.meiya.utils.StringUtils;
import cn.talrolor.meiya.aa.widget.LinearListView;
import com.evvarel.meiya.view.UserAvatarImageView;

public class CommentViewHodler {
    Activity activity;
    CommentStore commentStore;
    FrescoImageLoader imageLoader;

    public CommentViewHodler(View view, Activity activity) {
        // Injection runs first and fills the annotated view fields below.
        ButterKnife.inject(this, view);
        this.activity = activity;
        commentStore = new CommentStore();
        imageLoader = new FrescoImageLoader();
    }

    @InjectView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @InjectView(R.id.layoutTextList)
    LinearLayout layoutTextList;
    @InjectView(R.id.tvAddComment)
    TextView tvAddComment;

    public final void bindGood(Good good) {
        // The count is shown only when there is at least one comment.
        if (good.comment_count > 0) {
            tvCommentCount.setVisibility(View.VISIBLE);
        } else {
            tvCommentCount.setVisibility(View.GONE);
        }
        addCommentList(good);

        //评论
        tvCommentCount.setOnClickListener(new CommentCountClickListener(this, good));
        layoutTextList.setOnClickListener(new CommentLayoutClickListener(this, good));
        tvAddComment.setOnClickListener(new AddCommentClickListener(this, good));
    }

    /**
     * 设置评论数据
     */
    private void addCommentList(final Good good) {
        if (good.comments != null) {
            Logger2.debug("CommentViewHodler", "comments size = " + good.comments.size());
        }
        // The old block is removed so each bind leaves exactly one inflated comment block.
        layoutTextList.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_good_detail_comments, null, false);
        View vBottomLine = view.findViewById(R.id.vBottomLine);
        //设置列表内容
        LinearListView linearListView = (LinearListView) view.findViewById(R.id.lvComments);
        SimpleDiscussAdapter simpleDiscussAdapter = new SimpleDiscussAdapter(activity);
        simpleDiscussAdapter.addItems(good.comments);
        linearListView.setAdapter(simpleDiscussAdapter);
        //查看更多
        TextView tvMoreComments = (TextView) view.findViewById(R.id.tvMoreComments);
        // More than three comments shows a link whose text includes the total, along with the
        // divider under it; three or fewer hide both.
        if (good.comment_count > 3) {
            tvMoreComments.setText("全部" + good.comment_count + "条评论");
            tvMoreComments.setVisibility(View.VISIBLE);
            vBottomLine.setVisibility(View.VISIBLE);
        } else {
            tvMoreComments.setVisibility(View.GONE);
            vBottomLine.setVisibility(View.GONE);
        }
        //设置自己头像
        User currentUser = UserManager.getInstance().getCurrentUser();
        UserAvatarImageView ivComment = (UserAvatarImageView) view.findViewById(R.id.avatarCurrentUser);
        // Shows the signed-in user's avatar, not the commenter's; its click is cleared below.
        ivComment.bindUserFresco(currentUser, imageLoader);
        //评论输入框
        TextView tvComment = (TextView) view.findViewById(R.id.tvComment);
        /** * 评论区域的点击事件 */
        tvComment.setOnClickListener(new CommentEditClickListener(this, good));
        ivComment.setOnClickListener(null);

        // With no saved draft for this Good, the default text is shown and saved under the Good's
        // id, so later binds find a saved value and take the else branch.
        if (StringUtils.isEmpty(CommentStore.getInstance().getSavedComment(good.id))) {
            String defaultComment = CommentStore.getInstance().getDefaultComment();
            tvComment.setText(defaultComment);
            CommentStore.getInstance().saveComment(good.id, defaultComment);
        } else {
            tvComment.setText(CommentStore.getInstance().getSavedComment(good.id));
        }

        //评论列表点击事件
        linearListView.setOnItemClickListener(new CommentItemClickListener(this, good));
        //添加评论区域
        layoutTextList.addView(view);
    }

    /**
     * Set through setOnClickToCommentListener; null until then.
     */
    OnClickToCommentListener onClickToCommentListener;

    public final void setOnClickToCommentListener(OnClickToCommentListener onClickToCommentListener) {
        this.onClickToCommentListener = onClickToCommentListener;
    }
}
