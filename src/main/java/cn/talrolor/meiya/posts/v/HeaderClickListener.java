package cn.talrolor.meiya.posts.v;

import android.view.View;

import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.tutorial.TutorialDetailActivity;

/**
 * A tap on the header opens what the comment was written on; the type decides the screen the same
 * way the header's label does (an unknown type is a post).
 */
class HeaderClickListener implements View.OnClickListener {
    private final CommentDetailActivity activity;

    HeaderClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Comment comment = activity.comment;
        if (comment == null || comment.commentableId == null) return;
        String type = comment.commentableType;
        int id = comment.commentableId;
        if ("Tutorial".equals(type)) {
            TutorialDetailActivity.start(activity, String.valueOf(id));
        } else if ("Good".equals(type)) {
            GoodDetailActivity.startById(id);
        } else if ("Trial".equals(type)) {
            TrialsActivity.startTrialActivity(activity, id);
        } else {
            PostDetailActivity.startById(activity, id);
        }
    }
}
