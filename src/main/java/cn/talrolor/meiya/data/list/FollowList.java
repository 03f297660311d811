/*
 * Pages the users a given user follows, fetched with FollowProcess.fetchStars; the uid is cast to
 * int for that call, and results reach the HttpListLoadListener through the view-callback adapter,
 * the same route FanList uses.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ViewCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.user.p.FollowProcess;

import java.lang.reflect.Type;

public class FollowList extends MeiyaPageList<Follow> {

    long mUserId;

    FollowProcess mFollowProcess = new FollowProcess();

    public FollowList(long uid, Cache cache) {
        // The prefix is joined straight to the uid, giving "follow_list42" for uid 42; changing
        // the prefix changes which cached entry this list reads.
        super("follow_list" + uid, cache);
        mUserId = uid;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Follow> httpListLoadListener) {
        mFollowProcess.fetchStars((int) mUserId, page, new ViewCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Follow.class;
    }
}
