/*
 * Pages likes for one user through LikeProcess.fetchLikes, which takes the page before the uid,
 * and caches them under a per-user key; getUserId exposes that uid to callers.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.notifications.like.LikeProcess;

import java.lang.reflect.Type;

public class LikeList extends MeiyaPageList<Like> {

    long mUserId;

    LikeProcess mLikeProcess = new LikeProcess();

    public LikeList(long uid, Cache cache) {
        super("like_list_" + uid, cache);
        mUserId = uid;
    }

    public long getUserId() {
        return mUserId;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Like> httpListLoadListener) {
        mLikeProcess.fetchLikes(page, mUserId, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Like.class;
    }

    /**
     * Re-saves the whole list when an entry with like.id is present; no fields are copied from
     * like, so only the cached object's current state is written. A null like, or an id not in the
     * list, saves nothing.
     */
    public void updateWithCommentViewLikeCount(Like like) {
        if (like == null) {
            return;
        }
        Like cached = getByKey(like.id);
        if (cached != null) {
            saveToCache();
        }
    }
}
