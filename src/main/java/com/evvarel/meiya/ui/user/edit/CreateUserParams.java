/*
 * Create-mode params built from the map a third-party login produced. The token and service id are
 * read from fixed keys, and the service id chooses which typed user class the map is converted
 * into. Avatar and nickname come from that class, and for service 1 the location text is also
 * resolved to province and city ids through CityRepository.
 */
package com.evvarel.meiya.ui.user.edit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.evvarel.meiya.cmpts.cities.CityRepository;
import com.evvarel.meiya.cmpts.cities.City;
import com.evvarel.meiya.cmpts.cities.Province;
import com.evvarel.beauty.data.net.GsonProvider;
import cn.talrolor.meiya.user.m.OpenUserInfo;
import com.evvarel.meiya.model.Token;

import java.io.StringReader;
import java.util.HashMap;

public class CreateUserParams extends AccountInfoParams {

    public Token token;

    //第三方登录的service id(微信：id=2；  微博：id = 1;)
    private int mServiceId;

    public CreateUserParams(Context context, HashMap<String, Object> loginInfo, String title) {
        mode = AccountInfoParams.MODE_CREATE;

        // With no login info only the mode and title are set, and isThirdParty returns false
        // because mServiceId stays 0.
        if (loginInfo != null) {
            fillFieldByLoginInfo(context, loginInfo);
        }
        this.title = title;
    }

    /**
     * 根据登陆信息填充 AccountInfo 对应的字段
     *
     * @param context   Context
     * @param extra     HashMap<String, Object>
     */
    public void fillFieldByLoginInfo(Context context, HashMap<String, Object> extra) {
        token = (Token) extra.get("token");
        // An unboxing cast: a missing serviceId entry throws NullPointerException and a
        // non-Integer value throws ClassCastException, so the caller must always put an Integer
        // there.
        mServiceId = (int) extra.get("serviceId");

        // Any id other than 2 or 1 leaves the avatar and nickname null.
        if (mServiceId == 2) {
            fillFieldByWeChatLoginInfo(extra);

        } else if (mServiceId == 1) {
            filleFieldByWeiboLoginInfo(context, extra);
        }
    }

    public boolean isThirdParty() {
        return mServiceId == 2 ||
                mServiceId == 1;
    }

    /**
     * 填充微信用户信息字段值
     */
    private void fillFieldByWeChatLoginInfo(HashMap<String, Object> extra) {
        Gson gson = GsonProvider.get();

        // The map is written to JSON and read back so that Gson can map its keys onto the typed
        // user fields; the lenient reader also accepts JSON that is not strict.
        String json = gson.toJson(extra);
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);

        OpenUserInfo.WechatUser user = gson.fromJson(reader, OpenUserInfo.WechatUser.class);

        // Each field prefers one key and falls back to the other when the first is null.
        avatar_url = user.headimgUrl == null ? user.avatarurl : user.headimgUrl;
        nick_name = user.nickname == null ? user.name : user.nickname;
    }

    /**
     * 填充微博用户信息字段值
     *
     * @param context Context
     * @param extra   HashMap<String, Object>
     */
    private void filleFieldByWeiboLoginInfo(Context context, HashMap<String, Object> extra) {
        Gson gson = new GsonBuilder().create();

        String json = gson.toJson(extra);
        JsonReader reader = new JsonReader(new StringReader(json));
        reader.setLenient(true);

        OpenUserInfo.WeiboUser user = gson.fromJson(reader, OpenUserInfo.WeiboUser.class);

        avatar_url = user.avatarurl;
        nick_name = user.name;

        setupLocationByString(context, user.location);
    }

    /**
     * format:「省 市」
     *
     * @param context         Context
     * @param locationAddress String
     */
    private void setupLocationByString(Context context, String locationAddress) {
        // The text must contain a space and split into exactly two parts, province first and city
        // second; "A B" looks up city B and province A, while "A B C" or a double space, which
        // yields an empty middle part, is ignored.
        if (TextUtils.isEmpty(locationAddress) || !locationAddress.contains(" ")) {
            return;
        }

        String[] address = locationAddress.split(" ");
        if (address.length != 2) {
            return;
        }
        CityRepository repository = CityRepository.getInstance(context);
        try {
            City city = repository.findCity(address[1]);
            Province province = repository.findProvince(address[0]);

            // Both names must resolve, or both ids keep -1; a match on only one of them is
            // dropped.
            if (city == null || province == null) {
                return;
            }
            city_id = city.id;
            province_id = province.id;
        } finally {
            // The finally block closes the repository on every path, including the early return
            // above.
            repository.close();
        }
    }
}
