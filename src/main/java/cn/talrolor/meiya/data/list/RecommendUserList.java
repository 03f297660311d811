/*
 * Pages recommended users from HomeFragmentProcess.loadRecommendUsers, which receives nothing but
 * the page number, and relays each page to the HttpListLoadListener through the response-callback
 * adapter; the caller chooses the cache key.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.main.p.HomeFragmentProcess;

import java.lang.reflect.Type;

public class RecommendUserList extends MeiyaPageList<User> {

    HomeFragmentProcess mProcess = new HomeFragmentProcess();

    public RecommendUserList(String key, Cache cache) {
        // Neither a first page nor an expiry is set, so both keep the MeiyaPageList defaults.
        super(key, cache);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<User> httpListLoadListener) {
        mProcess.loadRecommendUsers(page, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return User.class;
    }
}
