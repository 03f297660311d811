/*
 * Pages the feeds a user has favorited through UserProcess.getFavorites, passing the long user id
 * unchanged, with a response-callback adapter relaying each page to the list's
 * HttpListLoadListener.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.user.p.UserProcess;

import java.lang.reflect.Type;

public class FavoriteList extends MeiyaPageList<Feed> {
    long mUserId;

    UserProcess mUserProcess = new UserProcess();

    public FavoriteList(long uid, Cache cache) {
        super("favorite_list_" + uid, cache);
        mUserId = uid;
        // Page numbering starts at 1 for this list; no other list here calls setFirstPage, so the
        // others keep the MeiyaPageList starting page.
        setFirstPage(1);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Feed> httpListLoadListener) {
        mUserProcess.getFavorites(mUserId, page, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Feed.class;
    }
}
