/*
 * Binds top-level comments into RecyclerView rows, each showing author, time, text, images, a
 * nested list of replies and a more-replies link. Row taps are forwarded to a TreeCommentListener
 * with the row position and comment. Taps on a nested reply go to the child delete or child reply
 * callback, depending on who wrote the reply. The adapter reads but never changes the comment list
 * it was given.
 */
package com.evvarel.beauty.ui.trials.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.common.util.StringUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.ui.trials.view.ImageGalleryBuilder;
import com.evvarel.beauty.ui.trials.view.LinearListView;
import com.evvarel.meiya.R;

import java.util.List;

public class TreeCommentAdapter extends RecyclerView.Adapter<TreeCommentViewHolder> {
    private List<Comment> comments;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind, which uses it for
     * the child adapter and the image gallery.
     */
    private Context context;
    private FrescoImageLoader imageLoader;
    private TreeCommentListener listener;

    public TreeCommentAdapter(FrescoImageLoader imageLoader, List<Comment> comments, TreeCommentListener listener) {
        this.comments = comments;
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public TreeCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new TreeCommentViewHolder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_tree_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(TreeCommentViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        bindClickListeners(holder, position, comment);
        User u = comment.user;
        // With no user, the delete, reply and floor views are hidden and the name is empty;
        // otherwise delete shows only on the user's own comments.
        if (u != null) {
            holder.replyCount.setVisibility(View.VISIBLE);
            holder.icFloor.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(u.isSelf() ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
            holder.replyCount.setVisibility(View.INVISIBLE);
            holder.icFloor.setVisibility(View.INVISIBLE);
        }
        holder.tvTreeCommentUserName.setText(u != null ? u.userName : "");
        holder.avatarTreeComment.loadAvatar(u, imageLoader);
        holder.txtTime.setText(comment.getCreatedTime());
        holder.comment.setText(StringUtils.trimTrailingNewlines(comment.comment));


        //显示更多
        int moreComment = comment.repliesCount - comment.children.size();
        // Counts replies not already nested: with repliesCount 7 and 3 children the link reads 4
        // more, while with 3 or fewer replies in total it stays hidden even if some are not
        // loaded.
        if (comment.repliesCount > 3 && moreComment > 0) {
            holder.lineComment.setVisibility(View.VISIBLE);
            holder.morecomment.setVisibility(View.VISIBLE);
            holder.morecomment.setText("更多" + moreComment + "条评论");
        } else {
            holder.lineComment.setVisibility(View.GONE);
            holder.morecomment.setVisibility(View.GONE);
        }

        //显示子列表
        ChildCommentAdapter childCommentAdapter = new ChildCommentAdapter(context, comment, comment.children);
        // A fresh child adapter per bind, so a recycled row shows this comment's replies and not
        // the previous ones.
        holder.childLayout.setAdapter(childCommentAdapter);
        // The divider line also shows whenever there are nested replies, overriding the GONE set
        // by the more-replies check above.
        if (comment.children != null && comment.children.size() > 0) {
            holder.lineComment.setVisibility(View.VISIBLE);
        }

        // The gallery is rebuilt on every bind that has images; rows without images just hide the
        // layout.
        holder.imgLayout.setVisibility(comment.images.size() > 0 ? View.VISIBLE : View.GONE);
        if (comment.images.size() > 0) {
            ImageGalleryBuilder builder = new ImageGalleryBuilder(context, holder.imgLayout, comment.images, imageLoader);
            builder.refreshImages();
        }
    }

    /**
     * Listeners are re-set on each bind and capture this bind's position and comment; each one
     * checks for a null listener, so with no listener taps do nothing.
     */
    private void bindClickListeners(TreeCommentViewHolder holder, final int position, final Comment comment) {
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the app handles it.
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeleteClick(v, position, comment);
                }
            }
        });
        holder.replyCount.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onReplyClick(v, position, comment);
                }
            }
        });
        holder.morecomment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onMoreClick(v, comment);
                }
            }
        });

        holder.childLayout.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int pos, long id) {
                if (listener != null) {
                    // pos indexes comment.children, the same list the child adapter shows; replies
                    // with no user get no callback, the user's own replies route to delete and
                    // others to reply.
                    Comment childComment = comment.children.get(pos);
                    if (childComment.user != null) {
                        if (childComment.user.isSelf()) {
                            listener.onChildDeleteClick(view, position, comment, childComment);
                        } else {
                            listener.onChildReplyClick(view, position, comment, childComment);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }
}
