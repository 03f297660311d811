/*
 * Adapts a list of second-level reply comments for a RecyclerView, rendering each as one
 * HTML-styled line: author, an optional reply-to name, the comment text and a relative time. The
 * reply comment given at construction decides whether the reply-to name is shown. Row clicks go to
 * the listener set through setOnChildClickListener, along with the bound position and comment;
 * with no listener they are ignored.
 */
package com.evvarel.beauty.ui.trials.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.DateUtils;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.meiya.R;

import java.util.List;

/**
 * 子评论 更多二级评论适配器
 */
public class CommentMoreChildItemAdapter extends RecyclerView.Adapter {
    private List<Comment> comments;
    private Context context;

    public CommentMoreChildItemAdapter(List<Comment> comments, Comment replayComment) {
        this.comments = comments;
        this.replyComment = replayComment;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindChildView((CommentMoreChildViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public CommentMoreChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        return new CommentMoreChildViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_tree_comment_child_margin, parent, false));
    }


    /**
     * Builds the line as HTML and shows it through Html.fromHtml. Example: author Ann replying to
     * the comment shown above, with text hi, gives a grey "Ann: ", then a darker "hi", two spaces,
     * then the grey time.
     */
    public void bindChildView(CommentMoreChildViewHolder holder, final int childPosition) {
        final Comment comment = comments.get(childPosition);
        StringBuilder builder = new StringBuilder();
        // A null entry leaves the row's previous text in place, since holders are reused; the
        // click listener is still set.
        if (comment != null) {
            // createdTime is multiplied by 1000, so it is treated as seconds and passed on as
            // milliseconds.
            String time = "<font color='#999999'>" + DateUtils.formatRelativeTime(comment.createdTime * 1000L) + "</font>";
            if (comment.user != null) {
                // User-supplied names and text are HTML-encoded, so markup in them shows as text
                // instead of changing the styling.
                builder.append("<font color='#999999'>" + TextUtils.htmlEncode(String.valueOf(comment.user.userName)));
            } else {
                builder.append("账号已删除");
            }
            if (comment.replyToUser != null) {
                if (replyComment != null) {
                    // Both ids are turned into strings before comparing, so values of different
                    // numeric types with the same digits match. Example: replyToCommentId 42
                    // against reply comment id 42 gives only ": "; 42 against 7 adds the reply-to
                    // name.
                    if (("" + comment.replyToCommentId).equals("" + replyComment.id)) {
                        builder.append(": ");
                    } else {
                        //如果跟二级评论中显示的回复评论的id不等，才显示谁回复谁
                        builder.append(" 回复 " + TextUtils.htmlEncode(String.valueOf(comment.replyToUser.userName)) + ": ");
                    }
                } else {
                    builder.append(": ");
                }
            } else {
                builder.append(": ");
            }
            builder.append("</font>");
            builder.append("<font color='#666666'>" + TextUtils.htmlEncode(String.valueOf(comment.comment)) + "</font>").append("  ").append(time);
            holder.tvChildComment.setText(Html.fromHtml(builder.toString()));
        }
        // The listener captures this bind's position; if rows are inserted or removed without
        // rebinding, the reported position can differ from the row's current index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (childClickListener != null) {
                    childClickListener.onChildClick(childPosition, comment);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public static class CommentMoreChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_child_comment)
        EmojiconTextView tvChildComment;

        public CommentMoreChildViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    private Comment replyComment;

    public void setOnChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    private OnChildClickListener childClickListener;

    public interface OnChildClickListener {
        void onChildClick(int position, Comment comment);
    }
}
