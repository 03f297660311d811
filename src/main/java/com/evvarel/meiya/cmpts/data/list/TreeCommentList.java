/*
 * Loads threaded comments for one commentable item through getTreeComments, answered by a plain
 * ListLoadCallback. One constructor filters by a viewing user and fixes the order to ascending;
 * the other takes the order from the caller and sets no user filter. load sends whichever pair of
 * values was set.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Comment;

import java.lang.reflect.Type;

public class TreeCommentList extends MeiyaOffsetListWithApiService<Comment> {
    private int mCommentableId;
    /**
     * Null when the list was built with an explicit order.
     */
    private Integer mSeeUserId;
    private String mCommentableType;


    private String mOrder;

    public TreeCommentList(int commentableId, String commentableType, Integer seeUserId,Cache cache) {
        // This key holds the type, id and seeUserId but not the order, which this constructor
        // always sets to asc.
        super("tree_comment_list_" +commentableType+"_"+ commentableId +"_"+seeUserId, cache);
        mOrder="asc";
        mCommentableId = commentableId;
        mCommentableType = commentableType;
        mSeeUserId = seeUserId;
    }

    public TreeCommentList(int commentableId, String commentableType, String order, Cache cache) {
        // This key holds the type, the id and the order, so lists differing in any of them
        // keep separate cache entries.
        super("tree_comment_list_" + commentableType + "_" + commentableId + "_" + order, cache);
        mCommentableId = commentableId;
        mSeeUserId = null;
        mCommentableType = commentableType;
        mOrder = order;
    }

    @Override
    public void load(Long param, HttpListLoadListener<Comment> listener) {
        // The offset param is passed through unchanged; the next offset comes from the inherited
        // createNextParam, since this class does not override it.
        getApiService()
                .getTreeComments(mCommentableId, mCommentableType, param, mSeeUserId,mOrder)
                .enqueue(new ListLoadCallback<>(listener));
    }

    @Override
    public Type getModelType() {
        return Comment.class;
    }
}
