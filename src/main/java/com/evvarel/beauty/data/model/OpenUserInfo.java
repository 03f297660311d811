/*
 * Serializable profile data: avatar URL, nickname, location, sex, birthday and tokenId. Two nested
 * classes, WechatUser and WeiboUser, hold user payloads with their own field sets. Apart from
 * headimgUrl, their fields match JSON keys by name.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpenUserInfo implements Serializable{

    /**
     * Only the outer class fixes its serialVersionUID; the nested classes rely on the default
     * computed value.
     */
    private static final long serialVersionUID = 1L;
    public String avaterUrl;
    public String nickname;
    public String location;
    public int sex;
    public String birthday;
    public long tokenId;

    public static class WechatUser implements Serializable {

        /**
         * openid : xxxxx
         * nickname :
         * sex : 1
         * province :北京
         * city : 朝阳
         * country : 中国
         * headimgurl : http://xxxxx
         * unionid : 111111
         * language :
         * name :
         * avatarurl :
         * privilege : ["","",""]
         */

        public String openid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        /**
         * The only renamed field here; every other WechatUser field, openid included, matches its
         * JSON key exactly.
         */
        @SerializedName("headimgurl")
        public String headimgUrl;
        public String unionid;
        public String name;
        public String avatarurl;
        public String language;
        public String[] privilege;
    }

    /**
     * Declares openid in addition to the keys in its sample, and stores id as a String.
     */
    public static class WeiboUser implements Serializable {

        /**
         * id : xxxxx
         * name :
         * location : 北京
         * avatarurl : http://xxxxx
         */

        public String id;
        public String name;
        public String location;
        public String avatarurl;
        public String openid;
    }
}
