/*
 * Sub-screen for trying in-app routes. Each pair in the static routes list holds a URI and a label
 * and becomes a row titled with the label and summarized with the URI. Tapping the row passes the
 * URI to AppRouter.openUri. Because each pair stores the URI first, buildPreferences passes second
 * before first to addRoutePreference.
 */
package com.evvarel.beauty.ui.debug;

import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Pair;

import com.evvarel.beauty.component.router.AppRouter;

import java.util.ArrayList;

public class RouterDebugScreen extends DebugScreen {
    public RouterDebugScreen(PreferenceActivity activity) {
        super(activity, createScreen("测试路由", "给定各个页面的地址，测试路由",
                activity));
    }

    @Override
    protected void buildPreferences() {
        for (Pair<String, String> itemRoute : routes) {
            addRoutePreference(itemRoute.second, itemRoute.first);
        }
    }

    /**
     * The route serves both as the row summary and as the URI opened on tap; returning false
     * leaves the click unhandled for the framework.
     */
    private void addRoutePreference(String s, final String route) {
        addClickPreferenceWithKey(s, route, new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppRouter.getInstance().openUri(route);
                return false;
            }
        });
    }


    //跳转地址
    private static final ArrayList<Pair<String, String>> routes = new ArrayList<Pair<String, String>>();

    static {
        //底部导航
        routes.add(new Pair("meiya://home", "首页"));
        // Rows appear in insertion order, grouped as the comments in this block show; a new route
        // needs only another pair with the URI first and the label second.
        routes.add(new Pair("meiya://community", "发现"));
        routes.add(new Pair("meiya://messages/0", "消息:通知列表"));
        routes.add(new Pair("meiya://messages/1", "消息:赞同与喜欢"));
        routes.add(new Pair("meiya://me", "我的"));

        //热门导航跳转：教程，课程列表，频道
        routes.add(new Pair("meiya://tutorials/1100202", "教程详情"));
        routes.add(new Pair("meiya://courselist", "全部课程列表"));
        routes.add(new Pair("meiya://channels/62", "频道详情"));
        routes.add(new Pair("meiya://channelsPreview/16", "频道预告"));

        //发现导航跳转：问题列表，问答详情，问题详情
        routes.add(new Pair("meiya://questionlist", "问题列表"));
        routes.add(new Pair("meiya://answers/11", "回答详情"));
        routes.add(new Pair("meiya://questions/11", "问题详情"));

        //试用，用户，妆品，话题，专题
        routes.add(new Pair("meiya://trials/55", "试用详情"));
        routes.add(new Pair("meiya://users/91642", "个人详情"));
        routes.add(new Pair("meiya://goods/2039", "妆品(日记)详情"));
        routes.add(new Pair("meiya://topics/57", "话题详情"));
        routes.add(new Pair("meiya://features/226", "专题"));

        //我的相关跳转：意见反馈，关于我们，收货地址，免费试用
        routes.add(new Pair("meiya://opinion", "意见反馈"));
        routes.add(new Pair("meiya://aboutUs", "关于我们"));
        routes.add(new Pair("meiya://recipients", "收货地址页面"));
        routes.add(new Pair("meiya://discover/five_entrance/free_trial", "免费试用"));

        // web错误页面路由
        routes.add(new Pair("local://pages/404.html", "404"));
    }

}
