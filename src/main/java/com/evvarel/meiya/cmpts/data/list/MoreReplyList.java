/*
 * Loads, page by page, the replies under one parent comment on one commentable item. The cache key
 * joins the item id, the item type and the parent id, so each reply thread is cached separately.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Comment;

import java.lang.reflect.Type;

/**
 * Desc: 评论回复列表
 */
public class MoreReplyList extends MeiyaPageListWithApiService<Comment> {

    private int mCommentableId;
    private String mCommentableType;
    private int mParentId;

    public MoreReplyList(int commentableId, String commentableType, int parentId, Cache cache){
        // For example, item 7 of type "Post" with parent 15 gives "more_reply_list_7_Post_15".
        // Changing how this key is built would stop entries saved under the old form from being
        // read.
        super("more_reply_list_" + commentableId + "_" + commentableType + "_" + parentId, cache);//注意这个key要斟酌设计
        mCommentableId = commentableId;
        mCommentableType = commentableType;
        mParentId = parentId;
    }

    /**
     * The request arguments are not in constructor order: the type comes first, then the item id,
     * the parent id and the page.
     */
    @Override
    public void load(Integer param, HttpListLoadListener<Comment> listener) {
        //调用Service发送Http请求的方法
        getApiService().getMoreReply(mCommentableType, mCommentableId, mParentId, param).enqueue(new ListLoadCallback<Comment>(listener));
    }

    @Override
    public Type getModelType() {
        return Comment.class;
    }
}
