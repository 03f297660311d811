/*
 * Renders comments as rows with TreeCommentViewHolder: a new holder supplies its own root view,
 * which is tagged with the holder for reuse, and every getView rebinds the row with the comment,
 * its position, the commentable id, the author and a shared image loader. The commentable id,
 * author and comment type are held once in the adapter and apply to every row, so changing them
 * affects rows bound from then on.
 */
package com.evvarel.meiya.ui.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.post.tree.TreeCommentCallback;
import com.evvarel.meiya.ui.post.tree.TreeCommentViewHolder;

/**
 * 评论列表的适配器
 */
public class PostsCommentsAdapter extends SafeCommonAdapter<Comment> {

    private Context mContext;
    private FrescoImageLoader mFrescoImageLoader;
    private int mCommentableId;
    private User mAuthor;
    /**
     * Defaults to "Post"; setCommentType changes it for rows bound afterwards.
     */
    private String mCommentType = "Post";
    private TreeCommentCallback mTreeCommentCallback;

    public PostsCommentsAdapter(Context context, TreeCommentCallback treeCommentCallback) {
        super(context);
        mContext = context;
        mTreeCommentCallback = treeCommentCallback;
        mFrescoImageLoader = new FrescoImageLoader();
    }

    /**
     * Until this or setCommentableId is called, every row is bound with id 0, and with a null
     * author until this is called.
     */
    public void setData(int commentableId, User author) {
        mCommentableId = commentableId;
        mAuthor = author;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeCommentViewHolder holder;
        if (convertView == null) {
            // The holder supplies the row view itself, so no layout is inflated here.
            holder = new TreeCommentViewHolder(mContext, mTreeCommentCallback);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (TreeCommentViewHolder) convertView.getTag();
        }

        holder.bind(getItem(position), position, mCommentableId, mAuthor, mFrescoImageLoader);
        // Set after bind on every call, so a recycled holder always ends up with the adapter's
        // current type.
        holder.setCommentType(mCommentType);
        return convertView;
    }

    public void setCommentType(String commentType) {
        mCommentType = commentType;
    }

    public void setCommentableId(int commentableId) {
        mCommentableId = commentableId;
    }
}
