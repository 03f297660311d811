/*
 * Pages talents through HomeFragmentProcess.loadTalents, thirty per request, and is the only list
 * here that sets a cache expiry on its stored pages.
 */
package cn.talrolor.meiya.data.list;

import cn.talrolor.meiya.common.m.Talent;
import cn.talrolor.meiya.common.m.TalentRequest;
import cn.talrolor.meiya.data.MeiyaPageList;
import cn.talrolor.meiya.data.base.ResponseCallbackDelegateToHttpListLoadListener;
import cn.talrolor.meiya.data.cache.Cache;
import cn.talrolor.meiya.data.http.HttpListLoadListener;
import cn.talrolor.meiya.main.p.HomeFragmentProcess;

import java.lang.reflect.Type;

public class TalentList extends MeiyaPageList<Talent> {

    HomeFragmentProcess mHomeFragmentProcess = new HomeFragmentProcess();

    public TalentList(String key, Cache cache) {
        super(key, cache);
        // The expiry value is 3600 * 1000 = 3,600,000 and is set once in the constructor, before
        // any page is loaded.
        setCacheExpireTime(3600 * 1000);
    }

    @Override
    public void load(Integer page, HttpListLoadListener<Talent> httpListLoadListener) {
        // A new TalentRequest is built on every call, so nothing from one page request carries
        // into the next.
        TalentRequest talentRequest = new TalentRequest();
        talentRequest.page = page;
        talentRequest.perPage = 30;
        mHomeFragmentProcess.loadTalents(talentRequest, new ResponseCallbackDelegateToHttpListLoadListener(httpListLoadListener));
    }

    @Override
    public Type getModelType() {
        return Talent.class;
    }
}
