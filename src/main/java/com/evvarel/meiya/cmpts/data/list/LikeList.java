/*
 * Loads one user's likes page by page through LikeProcess, under a cache key for that user.
 * updateWithCommentViewLikeCount checks that a like with the given id is loaded, and if so writes
 * the current list back to cache.
 */
package com.evvarel.meiya.cmpts.data.list;

import com.evvarel.meiya.cmpts.data.MeiyaPageListWithApiService;
import com.evvarel.meiya.cmpts.data.callback.PagedListLoadCallback;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.library.list.data.http.HttpListLoadListener;
import com.evvarel.meiya.model.Like;
import com.evvarel.meiya.ui.notification.like.LikeProcess;

import java.lang.reflect.Type;

public class LikeList extends MeiyaPageListWithApiService<Like> {

    /**
     * Created in the constructor. load calls a static LikeProcess method instead of using this
     * instance.
     */
    LikeProcess mLikeProcess;
    long mUserId;

    public LikeList(long userId,Cache cache) {
        super("like_list_"+userId,cache);
        mLikeProcess = new LikeProcess();
        mUserId = userId;
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public void load(Integer param, HttpListLoadListener<Like> listener) {
        // The page goes first, then the user id from the constructor.
        LikeProcess.loadLikes(param,mUserId,new PagedListLoadCallback<Like>(listener));
    }

    @Override
    public Type getModelType() {
        return Like.class;
    }

    public void updateWithCommentViewLikeCount(Like like){
        if(like== null) {
            return;
        }
        // A null argument or an id with no loaded match leaves the cache untouched.
        Like findLike=getByKey(like.id);
        if(findLike!=null){
            saveToCache();
        }
    }
}
