/*
 * Builds registration-mode parameters from a login result map. The map supplies the token and a
 * service id, and for the two known ids the map is re-read as a WechatUser or WeiboUser to prefill
 * the avatar and nickname. The WeiboUser branch also turns its location text into city and
 * province ids through CityDatabase. isThirdParty reports whether one of those two ids was given.
 */
package com.evvarel.beauty.ui.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.evvarel.beauty.component.city.City;
import com.evvarel.beauty.component.city.CityDatabase;
import com.evvarel.beauty.component.city.Province;
import com.evvarel.beauty.data.model.OpenUserInfo;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.net.GsonProvider;

import java.io.StringReader;
import java.util.HashMap;

public class CreateUserParams extends AccountInfoParams {

    public Token token;
    private int mServiceId;

    /**
     * A null map leaves token null and the service id at 0, so isThirdParty returns false.
     */
    public CreateUserParams(HashMap<String, Object> params, String title) {
        mode = AccountInfoParams.MODE_CREATE;
        if (params != null) {
            //初始化token和第三方登录带过来的用户信息数据
            fillFieldByLoginInfo(params);
        }
        this.title = title;
    }

    public void fillFieldByLoginInfo(HashMap<String, Object> params) {
        this.token = (Token) params.get("token");
        // The map must hold an Integer under serviceId; a missing entry fails on unboxing.
        mServiceId = (Integer) params.get("serviceId");
        // 2: 微信, 1: 微博
        if (mServiceId == 2) {
            fillFieldByWeChatLoginInfo(params);
        } else if (mServiceId == 1) {
            filleFieldByWeiboLoginInfo(params);
        }
    }

    public boolean isThirdParty() {
        return mServiceId == 2 || mServiceId == 1;
    }

    private void fillFieldByWeChatLoginInfo(HashMap<String, Object> params) {
        Gson gson = GsonProvider.getGson();
        // Sending the map through JSON lets Gson bind its keys onto the WechatUser fields, and
        // lenient mode accepts JSON that strict parsing would reject.
        String jsonStr = gson.toJson(params);
        JsonReader reader = new JsonReader(new StringReader(jsonStr));
        reader.setLenient(true);
        OpenUserInfo.WechatUser wechatUser = gson.fromJson(reader, OpenUserInfo.WechatUser.class);
        // Each field prefers its WechatUser-specific key and falls back to the other key when the
        // first is null.
        avatar_url = wechatUser.headimgUrl != null ? wechatUser.headimgUrl : wechatUser.avatarurl;
        nick_name = wechatUser.nickname != null ? wechatUser.nickname : wechatUser.name;
    }


    private void filleFieldByWeiboLoginInfo(HashMap<String, Object> params) {
        Gson gson = new GsonBuilder().create();
        String jsonStr = gson.toJson(params);
        JsonReader reader = new JsonReader(new StringReader(jsonStr));
        reader.setLenient(true);
        OpenUserInfo.WeiboUser weiboUser = gson.fromJson(reader, OpenUserInfo.WeiboUser.class);

        avatar_url = weiboUser.avatarurl;
        nick_name = weiboUser.name;
        setupLocationByString(weiboUser.location);
    }

    // location 形如 "省份 城市"
    private void setupLocationByString(String location) {
        if (TextUtils.isEmpty(location))
            return;
        if (!location.contains(" "))
            return;
        // Only exactly two space-separated parts count: "A B" gives province A and city B, while
        // "A  B" splits into three parts and is ignored. Both lookups must succeed or the ids stay
        // -1, and the database is closed even if a lookup throws.
        String[] ls = location.split(" ");
        if (ls.length != 2)
            return;
        CityDatabase cityDatabase = CityDatabase.getInstance();
        try {
            City city = cityDatabase.findCityByName(ls[1]);
            Province province = cityDatabase.findProvinceByName(ls[0]);
            if (city != null && province != null) {
                city_id = city.id;
                province_id = province.id;
            }
        } finally {
            cityDatabase.close();
        }
    }
}
