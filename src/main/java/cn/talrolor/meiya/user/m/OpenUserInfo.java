/*
 * Serializable user profile shapes: a flat record with avatar, nickname, sex, location, birthday
 * and a tokenId, plus two independent static nested classes modelling WeChat and Weibo user
 * payloads.
 */
package cn.talrolor.meiya.user.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String avaterUrl;
    public String nickname;
    public int sex;
    public String location;
    public String birthday;
    public long tokenId;

    public static class WechatUser implements Serializable {
        public String openid;
        public String unionid;
        public String name;
        public String nickname;
        /**
         * Gson maps the JSON key headimgurl onto this camel-case field.
         */
        @SerializedName("headimgurl")
        public String headimgUrl;
        public String province;
        public String city;
        public String country;
        public int sex;
        public String avatarurl;
        public String language;// 微信特有
        public String[] privilege;// 微信特有
    }

    public static class WeiboUser implements Serializable {
        public String id;
        public String openid;
        public String name;
        public String avatarurl;
        public String location;
    }

}
