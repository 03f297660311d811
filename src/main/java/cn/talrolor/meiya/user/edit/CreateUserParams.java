/*
 * Builds create-mode params from a social login's info map. It keeps the login token and,
 * depending on the map's serviceId, converts the map into a typed user through Gson to take the
 * avatar URL and nickname. For one service it also looks up province and city ids from a location
 * string.
 */
package cn.talrolor.meiya.user.edit;

import android.content.Context;
import android.text.TextUtils;

import cn.talrolor.meiya.aa.gson.MeiyaGson;
import cn.talrolor.meiya.common.m.Token;
import cn.talrolor.meiya.user.m.City;
import cn.talrolor.meiya.user.m.OpenUserInfo;
import cn.talrolor.meiya.user.m.Province;
import cn.talrolor.meiya.user.p.CitiesManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.HashMap;

public class CreateUserParams extends AccountInfoParams {

    public Token token;

    /**
     * A null map leaves token, avatar and nickname null. The title is set last, so a null title
     * lets the screen fall back to its default.
     */
    public CreateUserParams(Context ctx, HashMap<String, Object> loginInfo, String title) {
        super();
        mode = AccountInfoParams.MODE_CREATE;
        if (loginInfo != null) {
            fillFieldByLoginInfo(ctx, loginInfo);
        }
        this.title = title;
    }

    public CreateUserParams(Context ctx, HashMap<String, Object> loginInfo) {
        this(ctx, loginInfo, null);

    }

    @SuppressWarnings("unchecked")
    public void fillFieldByLoginInfo(Context ctx, HashMap<String, Object> loginInfo) {
        // "token" must hold a Token and "serviceId" an Integer; a missing serviceId throws
        // NullPointerException on unboxing. Value 2 takes the WeChat parser, 1 takes the Weibo
        // parser, and any other value keeps only the token.
        token = (Token) loginInfo.get("token");
        int serviceId = (Integer) loginInfo.get("serviceId");
        if (serviceId == 2) {
            fillFieldByWeChatLoginInfo(loginInfo);
        } else if (serviceId == 1){
            filleFieldByWeiboLoginInfo(ctx, loginInfo);
        }
    }

    private void fillFieldByWeChatLoginInfo(HashMap<String, Object> loginInfo) {
        Gson gson = MeiyaGson.getGson();
        // The map is serialized to JSON and read back leniently into the typed class so its keys
        // bind to fields. The avatar and the name each fall back to a second field when the first
        // is null.
        String encoder = gson.toJson(loginInfo);
        JsonReader reader = new JsonReader(new StringReader(encoder));
        reader.setLenient(true);
        OpenUserInfo.WechatUser userInfo = gson.fromJson(reader, OpenUserInfo.WechatUser.class);
        avatar_url = userInfo.headimgUrl == null ? userInfo.avatarurl : userInfo.headimgUrl;
        nick_name = userInfo.nickname == null ? userInfo.name : userInfo.nickname;
    }
    
    private void filleFieldByWeiboLoginInfo(Context ctx, HashMap<String, Object> loginInfo) {
        Gson gson = new GsonBuilder().create();
        String encoder = gson.toJson(loginInfo);
        JsonReader reader = new JsonReader(new StringReader(encoder));
        reader.setLenient(true);
        OpenUserInfo.WeiboUser userInfo = gson.fromJson(reader, OpenUserInfo.WeiboUser.class);
        avatar_url = userInfo.avatarurl;
        nick_name = userInfo.name;
        setupLocationByString(ctx, userInfo.location);
    }
    
    /**
     * Only a location of exactly two space-separated parts is used, read as "province city". Both
     * names must be found before either id is set, and the manager is closed even if a lookup
     * throws. Example: "A B" looks up province A and city B, while "A" or "A B C" changes nothing.
     */
    private void setupLocationByString(Context ctx, String location) {
        if (!TextUtils.isEmpty(location) && location.contains(" ")) {
            String[] split = location.split(" ");
            if (split.length == 2) {
                CitiesManager manager = CitiesManager.getInstance(ctx);
                try {
                    City city = manager.findCityByName(split[1]);
                    Province province = manager.findProvinceByName(split[0]);
                    if (city != null && province != null) {
                        city_id = city.id;
                        province_id = province.id;
                    }
                } finally {
                    manager.close();
                }
            }
        }
    }
}
