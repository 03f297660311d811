package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaOffsetListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.ListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Comment;

import java.lang.reflect.Type;

/**
 * Offset-paged comments for one target, identified by its id and type.
 */
public class FlattenCommentsList extends MeiyaOffsetListWithApiService<Comment> {

    private long mId;
    private String mType;

    public FlattenCommentsList(long id, String type, Cache cache) {
        // The key includes both type and id, so different targets never share a cache entry.
        super("flatten_comments_"+type+"_"+id, cache);
        mId = id;
        mType = type;
    }

    @Override
    public void load(Long param, HttpListLoadListener<Comment> listener) {
        // The offset is passed as given. This class does not override createNextParam.
        getApiService().getFlattenComments(mId,mType,param).enqueue(new ListLoadCallback<Comment>(listener));
    }

    @Override
    public Type getModelType() {
        return Comment.class;
    }

    public boolean hasData() {
        return !isEmpty();
    }

    /** Flat comments keep one list per target: a deleted comment leaves it and its cache. */
    public void deleteCommentFromEntityList(Comment comment) {
        removeByKey(comment.getKey());
        saveToCache();
    }

    /** The user's comment on this target is the same entry as in the target's list. */
    public void deleteCommentFromUserList(Comment comment) {
        deleteCommentFromEntityList(comment);
    }

    /** How many comments are loaded: the "page" reached, since loading goes on after the last. */
    public int getCurrentPage() {
        return size();
    }

    public FlattenCommentsList getAllData() {
        return this;
    }

    public FlattenCommentsList getMetaData() {
        return this;
    }

    /** Records the page reached after a change; the next load still starts after the last key. */
    public void setPageNo(int pageNo) {
        setAttach("page_no", pageNo);
    }
}
