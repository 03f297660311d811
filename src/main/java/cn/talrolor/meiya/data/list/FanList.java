/*
 * Pages a user's fans: each load passes the requested page and the user id, cast to int, to
 * FollowProcess.fetchFans, and the view-callback adapter forwards the result to the
 * HttpListLoadListener that MeiyaPageList supplies.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ViewCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.user.p.FollowProcess;

import java.lang.reflect.Type;

public class FanList extends MeiyaPageList<Follow> {
    long mUserId;

    FollowProcess mFollowProcess = new FollowProcess();

    public FanList(long uid, Cache cache) {
        // The cache key includes the uid, so each user's fan list is cached under its own entry,
        // for example "fan_list_42" for uid 42.
        super("fan_list_" + uid, cache);
        mUserId = uid;
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Follow> httpListLoadListener) {
        mFollowProcess.fetchFans((int) mUserId, page, new ViewCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Follow.class;
    }
}
